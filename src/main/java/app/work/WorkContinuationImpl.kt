/*
 * WorkContinuationImpl holds a batch of work requests for a WorkManagerImpl. At construction it
 * turns each request's id into a string and adds it to both ids and allIds, in list order.
 * enqueued starts as false, and nothing in this class changes it.
 */
package app.work

import app.common.WorkContinuation
import androidx.work.Logger
import app.workapi.WorkRequest
import java.util.ArrayList
import java.util.HashSet

class WorkContinuationImpl(
    val workManagerImpl: WorkManagerImpl,
    val work: MutableList<out WorkRequest>
) : WorkContinuation() {
    var enqueued: Boolean = false
    val ids: ArrayList<String>
    val allIds: ArrayList<String>
    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("WorkContinuationImpl")

        @JvmStatic
        fun newIdSet(workContinuationImpl: WorkContinuationImpl): HashSet<String> {
            val hashSet = HashSet<String>()
            return hashSet
        }
    }

    /**
     * ids is sized to the number of requests up front. With two requests, both lists end up
     * holding the same two ids in the same order.
     */
    init {
        val size = work.size
        this.ids = ArrayList(size)
        this.allIds = ArrayList()

        for (i in 0..<size) {
            val workRequest = work.get(i)
            val id: String = workRequest.id.toString()
            this.ids.add(id)
            this.allIds.add(id)
        }
    }
}
