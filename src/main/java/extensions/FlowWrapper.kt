package extensions

import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * Whether the stored configuration offers the media screens; the main screen shows or hides their
 * bottom-bar entry with it.
 */
fun ConfigurationInteractor.toFlowWrapper(): Flow<Boolean> =
    observeConfiguration(true).mapNotNull { (it as? IConfigurationInteractor.ConfigurationResult.Success)?.data?.hasMedia }
