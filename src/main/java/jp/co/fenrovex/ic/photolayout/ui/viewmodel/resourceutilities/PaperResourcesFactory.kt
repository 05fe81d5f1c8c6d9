/*
 * Maps each PaperId to a new PaperResources instance of the matching kind, built with the given
 * Context.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context

import jp.co.fenrovex.ic.photolayout.model.printer.PaperId

class PaperResourcesFactory {
    companion object {
        fun create(paperId: PaperId, context: Context): PaperResources {
            // The when has no else branch, so it compiles only while every PaperId value has a
            // branch here.
            return when (paperId) {
                PaperId.cpPostcard -> CpPostcardResources(context)
                PaperId.cpCard -> CpCardResources(context)
                PaperId.cpL -> CpLResources(context)
                PaperId.qxSquare -> QxSquareResources(context)
                PaperId.qxCard -> QxCardResources(context)
            }
        }
    }
}
