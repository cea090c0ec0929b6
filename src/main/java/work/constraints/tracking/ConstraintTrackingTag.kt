package work.constraints.tracking

import androidx.work.Logger

abstract class ConstraintTrackingTag {

    /**
     * TAG is built once, when the companion object is first initialized.
     */
    companion object {
        // Log tag of the constraint tracking worker
        @JvmField
        val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
    }
}
