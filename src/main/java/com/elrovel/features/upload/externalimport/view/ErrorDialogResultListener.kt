package com.elrovel.features.upload.externalimport.view

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Listener que é chamado quando o usuário confirma uma mensagem de erro.
 *
 * @param fragment Fragmento da tela de importação.
 */
class ErrorDialogResultListener(
    private val fragment: ExternalImportFragment
) : (String, Bundle) -> Unit {
    override fun invoke(resultKey: String, resultBundle: Bundle) {
        val viewModel = fragment.viewModel
        // The result key and bundle are not read. Only closeOnError decides which confirmation
        // action runs.
        if (viewModel.viewModelDelegate.value.closeOnError) {
            viewModel.viewModelScope.launch {
                ExternalImportViewModelConfirmErrorMessage1(viewModel)()
            }
        } else {
            viewModel.viewModelScope.launch {
                ExternalImportViewModelConfirmErrorMessage2(viewModel)()
            }
        }
    }
}
