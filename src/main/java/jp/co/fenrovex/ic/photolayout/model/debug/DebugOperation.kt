package jp.co.fenrovex.ic.photolayout.model.debug

import ba.b_2

data class  DebugOperation (
    @b_2("output-print-image" )
    val outputPrintImage:Boolean = false,

    @b_2("output-pesp-xml" )
    val outputPespXML:Boolean = false,

    @b_2("show-print-design" )
    val showPrintDesign:Boolean = false,

    @b_2("download-contents" )
    val downloadContents:List<DebugDownloadContents> = emptyList(),

    @b_2("enable-storage-fill" )
    val enableStorageFill:Boolean = false,

    @b_2("storage-fill-chunk-size" )
    val storageFillChunkSize:Int = 1024,

    @b_2("storage-fill-remain-MB" )
    val storageFillRemainMB:Int = 0
)
