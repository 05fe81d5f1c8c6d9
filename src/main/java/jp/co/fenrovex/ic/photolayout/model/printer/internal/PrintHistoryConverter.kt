/*
 * Migrates saved print history JSON from an older flat key/value form into PrintSetting.Attributes
 * JSON, then limits how much history each printer and paper pair keeps. inherit first moves every
 * JSON file from the history directory into a "v3" subdirectory. It then reads each one back as a
 * string map, converts it through OldAttributeData, writes the result to the history directory
 * under the same name and deletes the moved copy. Leftover and over-limit files collect in that
 * subdirectory, which is removed only when empty; hasNonInheritableHistory and delete work on what
 * remains there.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import jp.co.fenrovex.ic.photolayout.model.application.BoolValues
import jp.co.fenrovex.ic.photolayout.model.application.BorderWidthType
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.application.OldOnOffValues
import jp.co.fenrovex.ic.photolayout.model.application.OldPaperType
import jp.co.fenrovex.ic.photolayout.model.application.OldPrintFinishValues
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo
import jp.co.fenrovex.ic.photolayout.model.printer.history.PrintSetting
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType
import jp.co.fenrovex.ic.photolayout.model.util.JSonUtils
import java.io.File
import java.io.FileReader
import java.io.FileWriter

class PrintHistoryConverter {
    private val historyDirectory =
        File(FilePathService.getDirectoryPath(DirectoryKey.PrintHistory) ?: "")

    /**
     * Holding area shared by inherit and moveOverLimitHistoryFiles; whether it exists is the whole
     * state that hasNonInheritableHistory reports.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val tempDirectory = File(historyDirectory, "v3")

    // converts old print history files into the current format
    fun inherit() {
        // Returns before anything is created, so no "v3" directory appears when there is no
        // history.
        if (!historyDirectory.exists()) return
        DebugLog.outObjectMethod(2, this, "inherit", "start inherit print history")

        try {
            if (!tempDirectory.exists()) tempDirectory.mkdir()

            // Moving every source first keeps the converted files written back into
            // historyDirectory apart from the ones still waiting to be read; one failed move is
            // logged and the rest continue.
            for (file in getJsonFiles(historyDirectory))
                try {
                    file.renameTo(File(tempDirectory, file.name))
                } catch (e: Exception) {
                    DebugLog.out(e)
                }
        } catch (e: Exception) {
            DebugLog.out(e)
        }

        val converter = Gson()
        for (file in getJsonFiles(tempDirectory)) {
            try {
                // Gson reads the whole file as a flat String map; content it cannot map that way
                // throws, is logged, and the file stays in the temporary directory.
                val printSetting = FileReader(file.absoluteFile).use { reader ->
                    val type = object : TypeToken<Map<String, String>>() {}.type

                    @Suppress("RemoveExplicitTypeArguments", "UNCHECKED_CAST")
                    val jsonMap = converter.fromJson(
                        reader,
                        TypeToken.get(type)
                    ) as Map<String, String>

                    OldAttributeData(jsonMap).printSetting
                }
                // Null means no printer could be derived, so the JSON stays in the temporary
                // directory while its jpg stays in the history directory.
                if (printSetting == null) continue
                // A setting that cannot be carried over keeps its jpg beside its JSON in the
                // temporary directory, so the pair stays together.
                if (!printSetting.isInheritFromV3) {
                    val jpgName = "${file.nameWithoutExtension}.jpg"
                    File(historyDirectory, jpgName).renameTo(File(tempDirectory, jpgName))
                    continue
                }

                // The old copy is deleted only after this write succeeds; if the write throws, the
                // source file survives in the temporary directory.
                FileWriter(File(historyDirectory, file.name)).use {
                    it.write(converter.toJson(PrintSetting.Attributes(printSetting)))
                }
                file.delete()
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }

        DebugLog.outObjectMethod(2, this, "inherit", "print history converted")

        // Runs after conversion, so only files now in the current format in historyDirectory are
        // counted.
        moveOverLimitHistoryFiles()
        DebugLog.outObjectMethod(2, this, "inherit", "moved over limit print history")

        try {
            // The directory stays while anything is left in it, which keeps
            // hasNonInheritableHistory true.
            if (tempDirectory.listFiles()?.isEmpty() == true) tempDirectory.delete()
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    /**
     * Clears each entry in the temporary directory and then the directory itself, discarding
     * unconverted and over-limit history.
     */
    fun delete() {
        try {
            if (tempDirectory.exists()) {
                tempDirectory.listFiles()?.forEach { it.delete() }
                tempDirectory.delete()
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    fun hasNonInheritableHistory() = tempDirectory.exists()

    private fun getJsonFiles(directory: File): Array<File> {
        try {
            // Matches any name ending in "json". A null listing or an exception gives an empty
            // array, so callers just loop zero times.
            return directory.listFiles { _, name -> name.endsWith("json") }
                ?: arrayOf()
        } catch (e: Exception) {
            DebugLog.out(e)
        }

        return arrayOf()
    }

    private fun moveOverLimitHistoryFiles() {
        val jsonFiles = getJsonFiles(historyDirectory)
        if (jsonFiles.isEmpty()) return

        // Collects file base names under their printer and paper pair, so the limit is applied per
        // pair.
        val itemsGroupedByKey = mutableMapOf<ItemKey, MutableList<String>>()

        for (file in jsonFiles) {
            try {
                val itemKey = FileReader(file.absoluteFile).use { reader ->
                    val jsonObj = JsonParser.parseReader(reader)
                    val attributes = JSonUtils.gson.fromJson(
                        jsonObj.toString(),
                        PrintSetting.Attributes::class.java
                    )

                    val printerId = PrinterId.toEnum(attributes?.printerId ?: "")
                    // A file whose paper id is not recognized gets no key and is never counted or
                    // moved.
                    PaperId.toEnum(attributes?.paperId ?: "")?.let { paperId ->
                        ItemKey(printerId, paperId)
                    }
                }
                itemKey?.let {
                    val jsonName = file.nameWithoutExtension
                    itemsGroupedByKey.getOrPut(it) { mutableListOf() }.add(jsonName)
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }

        if (itemsGroupedByKey.isEmpty()) return

        for ((k, v) in itemsGroupedByKey) {
            // Upper bound on kept entries for this pair, taken from the printer support table.
            val maxCount = PrinterSupportInfo.getInstance().getMaxHistoryCount(k.printerId, k.paperId)

            if (maxCount < v.size) {
                DebugLog.outObjectMethod(
                    2,
                    this,
                    "moveOverLimitHistoryFiles",
                    "over history limit. printer: ${k.printerId} paper: ${k.paperId} count: ${v.size}"
                )

                // Keeps the maxCount highest-sorting names and moves the rest; for example names
                // a, b, c, d with a limit of 2 sort to d, c, b, a and drop 2, so b and a are
                // moved.
                val leastItems = v.sortedWith(reverseOrder()).drop(maxCount)
                for (jsonName in leastItems) {
                    try {
                        val jpgName = "$jsonName.jpg"
                        val jsonFileName = "$jsonName.json"
                        // The jpg and JSON with the same base name move together, so history
                        // entries are not split.
                        File(historyDirectory, jpgName).renameTo(File(tempDirectory, jpgName))
                        File(historyDirectory, jsonFileName).renameTo(File(tempDirectory, jsonFileName))
                    } catch (e: Exception) {
                        DebugLog.out(e)
                    }
                }
            }
        }
    }

    /**
     * Key strings used in the old flat JSON map, read by OldAttributeData.
     */
    enum class OldAttributeKey(val value: String) {
        LayoutType("layoutType"),
        LayoutOrientation("layoutOrientation"),
        PaperType("paperType"),
        PaperTypeLandscape("paperTypeLandscape"),
        Borderless("borderless"),
        BorderWidthType("borderWidthType"),
        FittingMethod("fittingMethod"),
        BorderColor("borderColor"),
        FillDots("fillDots"),
        FrameType("frameType"),
        FilterType("filterType"),
        OvercoatType("overcoatType"),
        OvercoatColorType("overcoatColorType"),

        @Suppress("SpellCheckingInspection")
        PrintFinishType("printFinishType"),
        DateType("dateType"),
        PrinterType("printerType"),

        @Suppress("SpellCheckingInspection")
        AutoCorrectionOnPrinterSide("autoCorrectionOnPrinterSide"),

        @Suppress("SpellCheckingInspection")
        CornerRadius("cornerRadius"),
    }

    /**
     * Wraps one old flat map; printSetting builds a new PrintSetting on every read, or returns
     * null when no printer can be found.
     */
    @Suppress("unused")
    data class OldAttributeData(val jsonMap: Map<String, String>) {
        val printSetting: PrintSetting?
            get() {
                val paperType = OldPaperType.toEnum(jsonMap[OldAttributeKey.PaperType.value])

                // A known printer type string maps directly; for example "QX" gives gen1QX. Any
                // other value falls back to the paper type's printer, and a missing printerType
                // key leaves printerId null, so the record is dropped.
                val printerId = jsonMap[OldAttributeKey.PrinterType.value]?.let {
                    val printerTypeIdMap = mapOf(
                        "CP" to PrinterId.gen1CP,

                        "QX" to PrinterId.gen1QX,
                        "CP2ndG" to PrinterId.gen2CP
                    )
                    return@let if (printerTypeIdMap.containsKey(it)) printerTypeIdMap[it]
                    else paperType?.printerId
                }
                if (printerId == null) return null

                val finishValues = OldPrintFinishValues.toEnum(jsonMap[OldAttributeKey.PrintFinishType.value])
                val autoCorrectionValues = OldOnOffValues.toEnum(jsonMap[OldAttributeKey.AutoCorrectionOnPrinterSide.value])
                val borderWidthType = BorderWidthType.toEnum(jsonMap[OldAttributeKey.BorderWidthType.value])
                val borderless = BoolValues.toBoolValues(jsonMap[OldAttributeKey.Borderless.value])
                // An explicit width other than None sets the border. If BorderWidthType.toEnum
                // gives null, this branch is still taken and the border is null. Only a None width
                // falls through to the borderless flag or the printer's default bordered border.
                val pageBorder = when (borderWidthType != BorderWidthType.None) {
                    true -> borderWidthType?.pageBorder
                    else -> when (borderless.bool) {
                        true -> PageBorder.Borderless
                        else -> PageBorder.getDefaultBordered(printerId)
                    }
                }

                val printSetting = PrintSetting(printerId, paperType?.paperId).apply {
                    imageSize = paperType?.printImageSize
                    overcoatColor = OvercoatColor.toEnum(jsonMap[OldAttributeKey.OvercoatColorType.value])
                    overcoat = OvercoatType.toEnum(jsonMap[OldAttributeKey.OvercoatType.value])
                }
                // These values replace the PrintSetting defaults only when the old map held a
                // recognizable value.
                finishValues?.surfaceFinish?.let { printSetting.surfaceFinish = it }
                autoCorrectionValues?.boolValues?.let { printSetting.autoCorrect = it.bool }
                paperType?.imagePosition?.also { printSetting.imagePosition = it }
                printSetting.pageBorder = pageBorder

                return printSetting
            }
    }

    /**
     * A data class, so equal printer and paper pairs compare equal and share one group in the map.
     */
    data class ItemKey(val printerId: PrinterId, val paperId: PaperId)
}
