/*
 * Adds an expansion flag to TreeNode; every node starts expanded.
 */
package app.tree

abstract class ExpandableTreeNode : TreeNode() {
    var isExpanded: Boolean = true
}
