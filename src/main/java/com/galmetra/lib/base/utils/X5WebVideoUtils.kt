/*
 * Hides certain image views inside a window's view tree, driven by layout passes.
 * removeDownloadAndShare attaches a listener to the decor view. On each of the decor view's
 * layouts, the listener walks the views from getAllChildrenView. It sorts image views by a tag
 * under R.id.remove_tag and sorts untagged ones by the package name of their class. Views it
 * handles are tagged 2 and get their own layout listener that keeps them gone, so later scans skip
 * them.
 */
package com.galmetra.lib.base.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galmetra.lib.base.R
import java.lang.ref.WeakReference

object X5WebVideoUtils {

    /**
     * Each call adds another listener to the decor view.
     */
    fun removeDownloadAndShare(decorView: View) {
        decorView.addOnLayoutChangeListener(
            DownloadAndShareRemover(
                decorView
            )
        )
    }

    private class DownloadAndShareRemover(
        decorView: View,
    ) : View.OnLayoutChangeListener {

        /**
         * Only a weak reference is kept; once the decor view is collected, the layout callbacks do
         * nothing.
         */
        private val decorViewWr: WeakReference<View> = WeakReference(decorView)

        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            val decorViewView = decorViewWr.get()
            if (decorViewView != null) {
                // Any error during the scan, such as a class without a package, is swallowed so
                // that it never escapes the layout callback.
                try {
                    getAllChildrenView(decorViewView)
                        .forEach { childView ->
                            if (childView is ImageView) {
                                val hasTag = childView.getTag(R.id.remove_tag)
                                // Tag 1 means hide once and move to 2. Tag 2 means the view was
                                // already handled. Any other value, including no tag, goes to the
                                // package check.
                                when (hasTag) {
                                    1 -> {
                                        childView.setTag(R.id.remove_tag, 2)
                                        childView.visibility = View.GONE
                                    }

                                    2 -> {
                                    }

                                    else -> {
                                        // The package name of the view's own class is tested
                                        // against two patterns; a view that matches neither is
                                        // left as it is and is checked again on the next decor
                                        // layout.
                                        val pn = childView.javaClass.`package`.name
                                        when {
                                            pn.matches(Regex("^com\\.tencent\\.tbs[a-zA-Z0-9_.]+\$")) -> {
                                                childView.visibility = View.GONE
                                                childView.setTag(R.id.remove_tag, 2)
                                                // Hides the view again whenever a later layout shows
                                                // it while it is still tagged 2.
                                                childView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                                                    if (view.getTag(R.id.remove_tag) == 2 && view.visibility == View.VISIBLE) {
                                                        childView.visibility = View.GONE
                                                    }
                                                }
                                            }

                                            // Views in this package are hidden on each of their
                                            // own layouts. They are tagged 2 so that the listener
                                            // is added only once.
                                            pn.matches(Regex("^com\\.transferrin_share[a-zA-Z0-9_.]+\$")) -> {
                                                childView.setTag(R.id.remove_tag, 2)
                                                childView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                                                    childView.visibility = View.GONE
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                } catch (t: Throwable) {
                }
            }

        }
    }

    /**
     * A view that is not a group returns a list holding itself. For a group, each child adds the
     * group followed by the child's whole subtree, so the group appears once per child, and a
     * group with no children yields an empty list. Example: group G with leaf children A and B
     * gives [G, A, G, B].
     */
    internal fun getAllChildrenView(v: View): ArrayList<View> {
        if (v !is ViewGroup) {
            val viewArrayList = ArrayList<View>()
            viewArrayList.add(v)
            return viewArrayList;
        }
        val resultViewArrayList = ArrayList<View>()
        val vp = v;
        for (i in 0 until vp.childCount) {
            val childView = vp.getChildAt(i)
            val viewArrayList = ArrayList<View>()
            viewArrayList.add(v)
            viewArrayList.addAll(getAllChildrenView(childView))
            resultViewArrayList.addAll(viewArrayList)
        }
        return resultViewArrayList
    }

}
