package com.ralvilix.digital.core.barcodereader

import com.google.android.gms.common.api.CommonStatusCodes

class BarcodeReaderUtils {
    /** The name of a result code of the barcode reader, e.g. "ERROR". */
    fun getErrorCode(statusCode: Int): String = CommonStatusCodes.getStatusCodeString(statusCode)
}
