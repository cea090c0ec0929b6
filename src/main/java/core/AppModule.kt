package core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.serialization.json.Json

/**
 * Provides the Json used by the Retrofit converters and the local stores.
 */
class AppModule {
    fun provideJson(): Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
        coerceInputValues = true
    }
}

object ProvideJsonFactory {
    @JvmStatic
    fun provideJson(module: AppModule): Json = module.provideJson()
}

/**
 * The app's Preferences DataStore, one per process.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "elrovel_preferences")
