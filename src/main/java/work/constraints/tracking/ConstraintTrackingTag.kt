package work.constraints.tracking

import Y0.o_2

abstract class ConstraintTrackingTag {

    /**
     * TAG is built once, when the companion object is first initialized.
     */
    companion object {
        // Log tag of the constraint tracking worker
        @JvmField
        val TAG: String = o_2.f("ConstraintTrkngWrkr")
    }
}
