/*
 * Holds the units of an expandable tree. Each unit gathers child tree nodes on demand and also
 * carries its word entries, and each word entry is a leaf node. Both node types are inner classes,
 * so each one needs an outer ListBean instance.
 */
package com.telriro.word.ui.wordBook.bean

import app.tree.ExpandableTreeNode
import app.tree.TreeNode

class ListBean {
    var list: List<Unit>? = null

    inner class Unit : ExpandableTreeNode() {

        var tempChildNode: MutableList<TreeNode>? = null

        var unitId: String? = null
        var unitName: String? = null
        var wordCount: String? = null
        var words: List<ListChildBean>? = null


        override fun getChildNode(): List<TreeNode>? {
            return tempChildNode
        }


        /**
         * Null nodes are ignored and the list is created on the first add. getChildNode therefore
         * returns null until a child has been added. It reads tempChildNode, not words.
         */
        fun addChildNode(node: TreeNode?) {
            if (node == null) return
            if (tempChildNode == null) {
                tempChildNode = ArrayList()
            }
            tempChildNode!!.add(node)
        }
    }

    inner class ListChildBean : ExpandableTreeNode() {
        var word: String? = null
        var wordId: String? = null

        /**
         * A word entry never has children.
         */
        override fun getChildNode(): List<TreeNode?>? {
            return null
        }
    }
}
