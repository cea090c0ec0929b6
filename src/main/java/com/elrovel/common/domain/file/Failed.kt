/*
 * The ExtractFilesResult variant that wraps one ExtractFileError instead of a list of files.
 */
package com.elrovel.common.domain.file

import extractresult.ExtractFileError
import extractresult.ExtractFilesResult

data class Failed(val error:ExtractFileError):ExtractFilesResult()
