/*
 * Task statistics screen whose two text views lead, through Navigation actions, to the
 * task-creation and task-list destinations.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment

class TaskStatisticsFragment(
    private val layoutId: Int = R.layout.frgm_statistics_task
) : BaseFragment() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initUI() {
        // view!! requires initUI to run after the fragment's view has been created.
        view!!.findViewById<TextView>(R.id.tvStatistics).setOnClickListener {
            goCreateTask()
        }
        view!!.findViewById<TextView>(R.id.tvGoToList).setOnClickListener {
            goTaskList()
        }
    }

    /**
     * Navigates only if the current destination owns this action. A repeated tap after the
     * destination has already changed then does nothing, instead of navigate throwing for an
     * unknown action.
     */
    fun goCreateTask() {
        NavHostFragment.findNavController(this)
            .takeIf { it.currentDestination?.getAction(R.id.action_statistFrag_to_createFrag) != null }
            ?.navigate(R.id.action_statistFrag_to_createFrag)
    }

    /**
     * Uses the same current-destination guard as goCreateTask, here for the action that leads to
     * the task list.
     */
    fun goTaskList() {
        NavHostFragment.findNavController(this)
            .takeIf { it.currentDestination?.getAction(R.id.action_statistFrag_to_listFrag) != null }
            ?.navigate(R.id.action_statistFrag_to_listFrag)
    }

    override fun initData() {
    }
}
