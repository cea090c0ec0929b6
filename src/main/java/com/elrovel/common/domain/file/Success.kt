/*
 * The ExtractFilesResult variant that carries a list of FilePath entries.
 */
package com.elrovel.common.domain.file

import com.elrovel.common.domain.file.entity.FilePath
import extractresult.ExtractFilesResult

data class Success(val files:List<FilePath>):ExtractFilesResult()
