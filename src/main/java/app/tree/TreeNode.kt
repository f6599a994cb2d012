/*
 * Base for tree nodes whose child list may be null or contain null entries, so callers must check
 * both.
 */
package app.tree

abstract class TreeNode {
    abstract fun getChildNode(): List<TreeNode?>?
}
