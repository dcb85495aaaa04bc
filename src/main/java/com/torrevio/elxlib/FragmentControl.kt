/*
 * Drives fragment navigation in one container through the given FragmentManager, calling a
 * "before" hook around each change. Hooks go to fragmentControlListener when it is set, otherwise
 * to the fragment at the top of the back stack, cast to BaseFragmentCommon. showFragment runs
 * onBeforeShowFragment, optionally clears the stack, then adds or replaces the fragment,
 * optionally records it on the back stack, commits, and finally runs onBeforeCloseFragment.
 * backPreviousFragment pops one entry and then tells the hosting activity, cast to ElxActivity and
 * IElxActivityListener, which fragment is now current.
 */
package com.torrevio.elxlib

import android.app.Activity
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentControl(private val activity: Activity, private val fm: FragmentManager){

    var fragmentControlListener: IFragmentControlListener? = null

    interface IFragmentControlListener {
        fun onBeforeBackFragment()
        fun onBeforeShowFragment()
        fun onBeforeCloseFragment()
    }

    private var elxActivityListener: IElxActivityListener? = null;

    private var  id: Int? = null;

    constructor(activity: Activity,id: Int,fm: FragmentManager) : this(activity,fm) {
        this.id = id
    }

    /**
     * Leaving out id needs the constructor that takes an id; otherwise this.id!! throws at the
     * call site, before the try block can catch it.
     */
    fun showFragment(fragment: Fragment, id: Int = this.id!!,
                     flgAddStack: Boolean = true, flgStackClear: Boolean = false,
                     flgCommitAllowingStateLoss: Boolean = false) {
        try {
            onBeforeShowFragment()

            if(flgStackClear) {
                stackClear()
            }

            // The simple class name is both the fragment tag and the back stack entry name, and
            // getActiveFragment relies on this to look the fragment up again.
            val strTag = fragment::class.java.simpleName

            val fragmentTransaction = fm.beginTransaction()

            // The first fragment is added; any later one replaces whatever is in the container.
            if(fm.fragments.size == 0) {
                fragmentTransaction.add(id, fragment, strTag)
            } else {
                fragmentTransaction.replace(id, fragment, strTag)
            }

            if(flgAddStack)
                fragmentTransaction.addToBackStack(strTag)

            // Plain commit throws IllegalStateException once the activity state is saved, and that
            // exception is only logged below.
            if(!flgCommitAllowingStateLoss)
                fragmentTransaction.commit()
            else
                fragmentTransaction.commitAllowingStateLoss()

            // commit only schedules the transaction, so the active fragment seen here is normally
            // still the previous top.
            onBeforeCloseFragment()

        }catch(eX: java.lang.Exception) {
            // Failures are only logged, and only when the exception has a message.
            eX.message?.let { Log.e(TAG, it) }
        }
    }

    fun backPreviousFragment() {
        if (fm.backStackEntryCount > 0) {
            Log.i("MainActivity", "popping backstack")
            onBeforeBackFragment()
            fm.popBackStack()
            // popBackStack() is asynchronous, so the count read next still includes the popped
            // entry, and the activity is told of the fragment below it.
            updateActivityWithCurFragment()
        } else {
            Log.i("MainActivity", "nothing on backstack, calling super")
            activity.onBackPressed()
        }
    }

    fun getVisibleFragment() : Fragment? {
        val fragmentList = fm.fragments
        for (fragment in fragmentList) {

            if (fragment != null && fragment.isVisible)
                return fragment
        }
        return null
    }

    fun getActiveFragment(flggeParentIdNull: Boolean = false): Fragment?
    {
        // On an empty back stack this returns null, unless flggeParentIdNull is true.
        if (fm.backStackEntryCount == 0 && !flggeParentIdNull){
            return null
        }

        // The top entry's name is the tag that showFragment gave the fragment.
        val fragTag = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
        return fm.findFragmentByTag(fragTag)
    }

    fun getFragmentManager() : FragmentManager {
        return fm
    }

    // pops the back stack inclusively up to backName, or the whole stack if backName is null
    fun stackClear(backName: String? = null) {
        try {
            getFragmentManager().popBackStack(backName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }catch (eX: java.lang.Exception) {
            Log.e(TAG, eX.message.toString())
        }
    }

    private fun updateActivityWithCurFragment() {
        // The count still includes the entry being popped, so 1 means the stack is about to empty,
        // and the activity gets the parent of the popped fragment, or null.
        if (fm.backStackEntryCount == 1) {
            elxActivityListener = activity as ElxActivity as IElxActivityListener
            val curFragmentCommon = getActiveFragment() as BaseFragmentCommon?
            val fragParent = curFragmentCommon?.parentFragment as BaseFragmentCommon?
            elxActivityListener!!.onChangeFragment(fragParent)
            return
        } else if(fm.backStackEntryCount > 1) {
            elxActivityListener = activity as ElxActivity as IElxActivityListener
            // The entry below the one being popped is the new top.
            val curFragmentCommon = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.backStackEntryCount - 2).name) as BaseFragmentCommon?
            elxActivityListener!!.onChangeFragment(curFragmentCommon!!)
            return
        } else {
            elxActivityListener!!.onChangeFragment(null)
            return
        }
    }

    /**
     * Pops one entry from the child back stack of the first visible fragment that has one; it does
     * nothing when no such fragment exists.
     */
    fun backPerssed() {
        for(fragement in fm.fragments)
        {
            if(fragement.isVisible)
            {
                val backQuantity = fragement.childFragmentManager.backStackEntryCount
                if(backQuantity > 0)
                {
                    fragement.childFragmentManager.popBackStack()
                    break;
                }
            }
        }
    }

    /**
     * A listener that is set replaces the per-fragment hook entirely, and the other two hooks
     * below dispatch the same way.
     */
    fun onBeforeBackFragment() {
        if (fragmentControlListener != null) {
            fragmentControlListener!!.onBeforeBackFragment()
        } else {
            val fragCommon =getActiveFragment() as BaseFragmentCommon?
            if (fragCommon != null) {
                Log.i(TAG, "onBeforeBackFragment $fm ${fragCommon.getFragmentName()}")
                fragCommon.onBeforeBackFragment()
            }
        }
    }

    fun onBeforeShowFragment() {
        if (fragmentControlListener != null) {
            fragmentControlListener!!.onBeforeShowFragment()
        } else {
            val fragCommon =getActiveFragment() as BaseFragmentCommon?
            if (fragCommon != null) {
                Log.i(TAG, "onBeforeShowFragment $fm ${fragCommon.getFragmentName()}")
                fragCommon.onBeforeShowFragment()
            }
        }
    }

    fun onBeforeCloseFragment() {
        if (fragmentControlListener != null) {
            fragmentControlListener!!.onBeforeCloseFragment()
        } else {
            val fragCommon =getActiveFragment() as BaseFragmentCommon?
            if (fragCommon != null) {
                Log.i(TAG, "onBeforeCloseFragment $fm ${fragCommon.getFragmentName()}")
                fragCommon.onBeforeCloseFragment()
            }
        }
    }

    companion object {
        val TAG: String = FragmentControl::class.java.simpleName
    }

}
