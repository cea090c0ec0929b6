/*
 * Passes a save request for an item to the repository; if that flow throws, it logs the exception
 * and emits one error result instead.
 */
package com.elrovel.features.files.domain.saveto

import com.elrovel.features.files.data.saveto.FileSaveToRepository
import kotlinx.coroutines.flow.catch
import logging.Logger3 as Logger

@Suppress("SpellCheckingInspection")
class FileSaveToInteractor(
	private val repository: FileSaveToRepository,
) {
	fun saveFileTo(
		itemId: String?,
		output: String
	) = repository.saveFileTo(itemId, output)
		.catch {
			Logger.log("saveFileTo exception $it")
			// Collectors then get an error value and the flow ends normally, instead of the
			// exception reaching them.
			emit(SaveFileResult.Error)
		}
}
