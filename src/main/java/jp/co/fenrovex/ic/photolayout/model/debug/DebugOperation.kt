/*
 * Holds debug switches read from hyphenated JSON keys: print image and XML output, print design
 * display, a list of contents to download, and storage-fill settings with a chunk size and a
 * remaining size in megabytes.
 */
package jp.co.fenrovex.ic.photolayout.model.debug

import com.google.gson.annotations.SerializedName

data class  DebugOperation (
    @SerializedName("output-print-image" )
    val outputPrintImage:Boolean = false,

    @SerializedName("output-pesp-xml" )
    val outputPespXML:Boolean = false,

    @SerializedName("show-print-design" )
    val showPrintDesign:Boolean = false,

    @SerializedName("download-contents" )
    val downloadContents:List<DebugDownloadContents> = emptyList(),

    @SerializedName("enable-storage-fill" )
    val enableStorageFill:Boolean = false,

    @SerializedName("storage-fill-chunk-size" )
    val storageFillChunkSize:Int = 1024,

    @SerializedName("storage-fill-remain-MB" )
    val storageFillRemainMB:Int = 0
)
