/*
 * Acts as one strategy class whose behaviour for several interfaces is chosen by the integer kind
 * it is built with, so each instance answers differently for the same calls. The companion holds
 * shared preset instances and two static helpers: one builds a ViewModelProvider from an owner's
 * store and creation extras, the other checks a session setup's use cases and features in a fixed
 * order and returns the resolved feature group or throws. Media source setup, flag reads, binding
 * references, module version choice and toString branch on kind, while other overrides either
 * build a fresh helper object or do nothing. setCardElevation syncs a card's rounded background
 * with the view's padding flags, then derives shadow padding from that background.
 */
package app.dispatch

import aa.t_2
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.GestureDetector
import android.view.ViewConfiguration
import androidx.cardview.widget.CardView
import androidx.databinding.b0_2
import androidx.databinding.c0_2
import androidx.databinding.z_2
import androidx.lifecycle.l_2
import androidx.lifecycle.m1_2
import androidx.lifecycle.o1_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.u3_2
import com.google.android.gms.internal.measurement.v3_2
import com.google.android.gms.internal.measurement.w3_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import app.bitmaps.BitmapStore
import app.callbacks.ScrollListener
import app.camera2.CameraUseCase
import app.camera2.DelegatingAdapter
import app.camera2.SessionSetup
import app.camerainfo.CameraDetails
import app.cards.CardHost
import app.components.ComponentProvider
import app.database.DatabaseHelper
import app.database.HelperConfig
import app.database.HelperFactory
import app.digest.DigestHolder
import app.executors.ExecutorHolder
import app.extras.EmptyExtras
import app.extras.ExtrasKey
import app.feature.Feature
import app.featuregroup.FeatureGroup
import app.featuregroup.FeatureType
import app.featuretype.UseCaseTypes
import app.flags.FlagHolder
import app.flags.FlagSupplier
import app.framework.FrameworkHelper
import app.gestures.GestureHandler
import app.loading.DigestUpdater
import app.media.BufferDataSource
import app.media.DecodeListener
import app.media.SourceInitializer
import app.modules.VersionChoice
import app.modules.VersionRule
import app.modules.VersionSource
import app.options.OptionSource
import app.pools.InstanceFactory
import app.requests.LifecycleSource
import app.requests.RequestTreeNode
import app.requests.RequestsFactory
import app.resolution.GroupUnsupported
import app.resolution.MissingRequirement
import app.resolution.ResolvedGroup
import app.resolution.UseCaseUnsupported
import app.shapes.RoundedDrawable
import app.shapes.ShadowMath
import app.sources.ObjectSupplier
import app.statestore.StateRegistryOwner
import app.touch.DispatcherGestureListener
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Executors
import jp.co.fenrovex.ic.photolayout.model.util.glide.GlideRequests

/**
 * kind picks the branch in every when below; each of those has an else, so any kind not listed
 * gets the default behaviour rather than failing.
 */
class ConfigDispatcher(
    @JvmField val kind: Int,
) :
    androidx.databinding.e_2,
    ExtrasKey, DigestUpdater, HelperFactory, OptionSource, VersionRule, RequestsFactory, ComponentProvider,
    InstanceFactory, ScrollListener, ObjectSupplier, DecodeListener, SourceInitializer, FlagSupplier, FlagHolder {

    /**
     * Fixes kind at 20, which matches none of the when branches, so an instance built here always
     * takes each else path.
     */
    constructor(context: Context, handler: GestureHandler) : this(20) {
        ViewConfiguration.get(context).scaledTouchSlop
        GestureDetector(context, DispatcherGestureListener(this))
    }

    companion object {

        /**
         * Volatile so a write on one thread is visible to reads on other threads without locking.
         */
        @Volatile
        @JvmField
        var instance: ConfigDispatcher? = null

        /**
         * Presets are built once when the companion initializes; of these, only INSTANCE_28
         * matches a listed branch, the 28 case of checkDeprecatedFlag.
         */
        @JvmField
        val INSTANCE_14: ConfigDispatcher = ConfigDispatcher(14)
        @JvmField
        val INSTANCE_27: ConfigDispatcher = ConfigDispatcher(27)
        @JvmField
        val INSTANCE_28: ConfigDispatcher = ConfigDispatcher(28)
        @JvmField
        val INSTANCE_29: ConfigDispatcher = ConfigDispatcher(29)

        /**
         * Owners that are also l_2 supply their own default creation extras; any other owner gets
         * EmptyExtras.INSTANCE, and the provider reads from the owner's viewModelStore with the
         * given factory.
         */
        @JvmStatic
        fun createViewModelProvider(owner: ViewModelStoreOwner, factory: o1_2): ViewModelProvider {
            val creationExtras = if (owner is l_2) {
                owner.defaultViewModelCreationExtras
            } else {
                EmptyExtras.INSTANCE
            }
            val provider = ViewModelProvider(owner.viewModelStore, factory, creationExtras)
            return provider
        }

        @JvmStatic
        fun resolveFeatureGroup(setup: SessionSetup, cameraDetails: CameraDetails): FeatureGroup? {
            // The adapter is built before the early return but is only used for the final resolve
            // call.
            val adapter = DelegatingAdapter(23, cameraDetails)
            val preferredFeatures = setup.preferredFeatures
            com.bumptech.glide.h_2.h(
                "ResolvedFeatureGroup",
                "resolveFeatureGroup: sessionConfig = " + setup + ", lensFacing = " + cameraDetails.lensFacing
            )
            val requiredFeatures = setup.requiredFeatures
            // A setup with no required and no preferred features returns null right after logging,
            // without looking at its use cases.
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                return null
            }
            val useCases = setup.useCases
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                throw IllegalArgumentException("Must have at least one required or preferred feature")
            }

            // An unsupported use case wins first, then the first required feature with an unmet requirement
            var outcome: Any? = null
            // Each use case is cast to CameraUseCase, so a different type throws
            // ClassCastException; the first one whose type maps to UNDEFINED ends the loop.
            for (useCase in useCases) {
                val candidate = useCase as CameraUseCase
                if (UseCaseTypes.typeOf(candidate) == FeatureType.UNDEFINED) {
                    outcome = UseCaseUnsupported(candidate)
                    break
                }
            }
            if (outcome == null) {
                // Required features are checked in list order and only the first missing
                // requirement is kept.
                for (feature in requiredFeatures) {
                    val missing = DelegatingAdapter.findMissingRequirement(feature as Feature, useCases)
                    if (missing != null) {
                        outcome = missing
                        break
                    }
                }
            }
            if (outcome == null) {
                // Preferred features whose requirements are not met are dropped instead of failing
                val filteredPreferredFeatures = ArrayList<Any?>()
                for (feature in preferredFeatures) {
                    val missing = DelegatingAdapter.findMissingRequirement(feature as Feature, useCases)
                    if (missing != null) {
                        com.bumptech.glide.h_2.h(
                            "DefaultFeatureGroupResolver",
                            "resolveFeatureGroup: filtered out preferred feature due to " + missing
                        )
                    } else {
                        filteredPreferredFeatures.add(feature)
                    }
                }
                com.bumptech.glide.h_2.h(
                    "DefaultFeatureGroupResolver",
                    "resolveFeatureGroup: filteredPreferredFeatures = " + filteredPreferredFeatures
                )
                // Runs only when no use case or required feature failed; its return value becomes
                // the outcome mapped below.
                outcome = adapter.resolve(setup, filteredPreferredFeatures, 0, emptyList())
            }

            // Only ResolvedGroup yields a value; each failure type becomes an
            // IllegalArgumentException built from its fields, and any other outcome throws
            // t_2(12).
            return when (outcome) {
                is ResolvedGroup -> {
                    val group = outcome.group
                    com.bumptech.glide.h_2.h("ResolvedFeatureGroup", "resolvedFeatureGroup = " + group)
                    group
                }
                is GroupUnsupported -> throw IllegalArgumentException("Feature group is not supported")
                is UseCaseUnsupported -> throw IllegalArgumentException(outcome.useCase.toString() + " is not supported")
                is MissingRequirement -> throw IllegalArgumentException(
                    outcome.missingFeature.toString() + " must be added for " + outcome.dependentFeature
                )
                else -> throw t_2(12)
            }
        }
    }

    /**
     * Delegates straight to zza with the container, whatever the kind.
     */
    override fun getRegistrarComponent(container: m1_2): Any = AnalyticsConnectorRegistrar.zza(container)

    /**
     * Each call creates a new single-thread executor, whose worker thread stays alive until the
     * executor is shut down.
     */
    override fun get(): Any {
        return ExecutorHolder(Executors.newSingleThreadExecutor())
    }

    override fun onBitmapLoaded(bitmap: Bitmap, store: BitmapStore) {}
    override fun updateDigest(bytes: ByteArray, cachedHashCodeArray: Any, messageDigest: MessageDigest) {}

    /**
     * Java platforms are required to provide SHA-256, so the checked NoSuchAlgorithmException is
     * rethrown unchecked instead of being declared.
     */
    override fun createSha256Digest(): Any {
        try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            return DigestHolder(messageDigest)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun reset() {
    }

    /**
     * Returns null for any pair of inputs.
     */
    override fun lookupString(first: String, second: String): String? {
        return null
    }

    /**
     * Copies the five config fields into FrameworkHelper in this order with no checks.
     */
    override fun buildRequest(config: HelperConfig): DatabaseHelper
    {
        return FrameworkHelper(
            config.context,
            config.name,
            config.callback,
            config.useNoBackupDirectory,
            config.allowDataLossOnRecovery
        )
    }

    /**
     * Kind 25 expects a ByteBuffer wrapped in BufferDataSource; every other kind expects a
     * ParcelFileDescriptor and passes its raw descriptor, and a mismatched type throws
     * ClassCastException.
     */
    override fun setRetrieverSource(retriever: MediaMetadataRetriever, o: Any) {
        when (kind) {
            25 -> retriever.setDataSource(BufferDataSource(o as ByteBuffer))
            else -> retriever.setDataSource((o as ParcelFileDescriptor).fileDescriptor)
        }
    }

    /**
     * Same dispatch as setRetrieverSource; an IOException from setDataSource propagates to the
     * caller.
     */
    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, o: Any) {
        when (kind) {
            25 -> extractor.setDataSource(BufferDataSource(o as ByteBuffer))
            else -> extractor.setDataSource((o as ParcelFileDescriptor).fileDescriptor)
        }
    }

    /**
     * Kind 28 reads n3_2.b and every other kind reads w3_2.a, each cast to Boolean.
     */
    override fun checkDeprecatedFlag(): Any =
        when (kind) {
            28 -> {
                val flags = k3_2.y.x.x as l3_2
                n3_2.b.get() as Boolean
            }
            else -> {
                val flags = u3_2.y.x.x as v3_2
                w3_2.a.get() as Boolean
            }
        }

    /**
     * Kind 1 returns the b of a z_2 built with an extra 0; other kinds return the a of a w_2.
     */
    override fun createReference(binding: b0_2, localFieldId: Int, queue: ReferenceQueue<Any>): c0_2 {
        return when (kind) {
            1 -> z_2(binding, localFieldId, queue, 0).b
            else -> androidx.databinding.w_2(binding, localFieldId, queue).a
        }
    }

    override fun onScrollProgress(x: Int, y: Int, scrollX: Int, scrollY: Int) {}
    override fun onScrollLimit(x: Int, y: Int, limit: Int, reachedEnd: Boolean) {}

    /**
     * selection is -1 to keep the local version, 1 to take the remote one, and 0 when neither
     * exists.
     */
    override fun checkModuleVersion(context: Context, moduleId: String, versions: VersionSource): VersionChoice {
        return when (kind) {
            // Any local version wins without a remote read, so remoteVersion keeps its default;
            // with local 0 and remote 4 the selection is 1, and with both 0 selection is never set
            // here.
            9 -> {
                val choice = VersionChoice()
                choice.localVersion = versions.readLocalVersion(context, moduleId)
                if (choice.localVersion != 0) choice.selection = -1 else if (versions.readRemoteVersion(context, moduleId, true).also { choice.remoteVersion = it } != 0)
                    choice.selection = 1
                choice
            }

            else -> {
                val choice = VersionChoice()
                val hasLocal = versions.readLocalVersion(context, moduleId).also { choice.localVersion = it } != 0
                // The remote lookup passes false when a local version exists and true otherwise;
                // example: local 3, remote 5 selects 1, local 5, remote 5 selects -1, both 0
                // selects 0.
                choice.remoteVersion = if (hasLocal) versions.readRemoteVersion(context, moduleId, false) else versions.readRemoteVersion(context, moduleId, true)
                if (choice.localVersion == 0 && choice.remoteVersion == 0) choice.selection = 0 else if (choice.localVersion >= choice.remoteVersion) choice.selection = -1 else choice.selection = 1
                choice
            }
        }
    }

    /**
     * The elevation is stored as the drawable's padding.
     */
    fun setCardElevation(delegate: CardHost, elevation: Float) {
        val drawable = delegate.background as RoundedDrawable
        val view = delegate.cardView as CardView
        val useCompatPadding = view.useCompatPadding
        val preventCornerOverlap = view.preventCornerOverlap

        // Bounds are recomputed and a redraw is requested only when padding or one of the two
        // flags changed, so repeated calls with the same values do no drawing work.
        if (elevation != drawable.padding || drawable.useCompatPadding != useCompatPadding || drawable.preventCornerOverlap != preventCornerOverlap) {
            drawable.padding = elevation
            drawable.useCompatPadding = useCompatPadding
            drawable.preventCornerOverlap = preventCornerOverlap

            drawable.updateBounds(null)

            drawable.invalidateSelf()
        }
        // Without compat padding the shadow padding is zeroed.
        if (!view.useCompatPadding) {
            delegate.setShadowPadding(0, 0, 0, 0)
        } else {
            // Re-reads the background so the values just written above are the ones used.
            val padding = (delegate.background as RoundedDrawable).padding
            val radius = (delegate.background as RoundedDrawable).radius
            // ceil rounds partial pixels up, e.g. 2.1 becomes 3; the horizontal value is used for
            // left and right, the vertical one for top and bottom.
            val radiusx = Math.ceil(ShadowMath.horizontalPadding(padding, radius, view.preventCornerOverlap).toDouble()).toInt()
            val radiusy = Math.ceil(ShadowMath.verticalPadding(padding, radius, view.preventCornerOverlap).toDouble()).toInt()
            delegate.setShadowPadding(radiusx, radiusy, radiusx, radiusy)
        }
    }

    /**
     * Kinds 3 and 4 print a CreationExtras key with the hash code in hex and a type name in angle
     * brackets; a hash of 255 prints as ff, and a negative hash keeps its minus sign because
     * Integer.toString is signed.
     */
    override fun toString(): String {
        when (this.kind) {
            3 -> {
                val hexHash = Integer.toString(this.hashCode(), 16)
                return "CreationExtras.Key@" + hexHash + "<" + kotlin.jvm.internal.t_2.a(StateRegistryOwner::class.java).c() + ">"
            }
            4 -> {
                val hexHash = Integer.toString(this.hashCode(), 16)
                return "CreationExtras.Key@" + hexHash + "<" + kotlin.jvm.internal.t_2.a(Bundle::class.java).c() + ">"
            }
            else -> return super.toString()
        }
    }


    /**
     * Each call builds a new GlideRequests, passing the nullable arguments through unchanged.
     */
    override fun createGlideRequests(
    glide: Glide?,
    lifecycle: LifecycleSource?,
    treeNode: RequestTreeNode?,
    context: Context?
    ): RequestManager = GlideRequests(glide, lifecycle, treeNode, context)

}
