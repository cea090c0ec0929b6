package feedback

import com.elrovel.features.sendfeedback.domain.ILogInteractor

/** The outcome of gathering the logs for a feedback mail: the zipped report or a failure. */
typealias FeedbackReport = ILogInteractor.LogZipResult
