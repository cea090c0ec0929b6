/*
 * Rebuilds Parcelable objects of about thirty different types from a Parcel, choosing the type by
 * the integer a given at construction, and makes matching typed arrays of nulls. Each case uses
 * one of two layouts. Some read plain values in a fixed order that must match the writer exactly.
 * Others read a tagged object, where each field starts with a header int carrying its id in the
 * low 16 bits, so fields can arrive in any order and unknown ids are skipped. The companion writer
 * emits a GetServiceRequest in that tagged layout, and case 13 of createFromParcel reads it back,
 * so the field ids on both sides must stay paired.
 */
package android.support.v4.media

import android.accounts.Account
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.support.v4.os.ResultReceiver

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.navigation.NavBackStackEntryState

import com.google.android.exoplayer2.container.CreationTime
import com.google.android.exoplayer2.container.Mp4LocationData
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.data.BitmapTeleporter
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration
import com.google.android.gms.common.internal.GetServiceRequest
import com.google.android.gms.common.internal.MethodInvocation
import com.google.android.gms.common.internal.RootTelemetryConfiguration
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.zat
import com.google.android.gms.common.internal.zav
import com.google.android.gms.common.internal.zzk
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse
import com.google.android.gms.signin.internal.zaa
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.FilePermission
import com.elrovel.features.share.domain.entity.EntityBankIDContact
import com.elrovel.features.share.domain.entity.EntityFileShare
import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import com.elrovel.features.share.view.dto.ViewShareDTO

import java.util.LinkedHashSet

import org.threeten.bp.Instant

import receiver.RemoteReceiver
import receiver.RemoteReceiverProxy
import receiver.RemoteReceiverStub
import app.extensions.ParcelReader
import app.extensions.ParcelWriter

/**
 * One instance serves one type only, fixed by a for its lifetime, so each Parcelable type needs
 * its own instance. Selectors 0 to 28 each name a type, and every other value, negative ones
 * included, falls to the zaa branch in both methods.
 */
class a_2(@JvmField val a: Int) : Parcelable.Creator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // The final cast works because JVM arrays are covariant, so a typed array such as
        // RatingCompat[] is accepted as Object[]. For example, a = 3 and size = 4 returns a
        // RatingCompat array holding four nulls.
        return when (a) {
            0 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            1 -> arrayOfNulls<MediaDescriptionCompat>(size)
            2 -> arrayOfNulls<MediaMetadataCompat>(size)
            3 -> arrayOfNulls<RatingCompat>(size)
            4 -> arrayOfNulls<ResultReceiver>(size)
            5 -> arrayOfNulls<BitmapTeleporter>(size)
            6 -> arrayOfNulls<TelemetryData>(size)
            7 -> arrayOfNulls<MethodInvocation>(size)
            8 -> arrayOfNulls<zat>(size)
            9 -> arrayOfNulls<zav>(size)
            10 -> arrayOfNulls<RootTelemetryConfiguration>(size)
            11 -> arrayOfNulls<zzk>(size)
            12 -> arrayOfNulls<ConnectionTelemetryConfiguration>(size)
            13 -> arrayOfNulls<GetServiceRequest>(size)
            14 -> arrayOfNulls<ActivityResult>(size)
            15 -> arrayOfNulls<IntentSenderRequest>(size)
            16 -> arrayOfNulls<CreationTime>(size)
            17 -> arrayOfNulls<Mp4LocationData>(size)
            18 -> arrayOfNulls<FilePath>(size)
            19 -> arrayOfNulls<DrmInitData>(size)
            20 -> arrayOfNulls<ModuleAvailabilityResponse>(size)
            21 -> arrayOfNulls<ModuleInstallIntentResponse>(size)
            22 -> arrayOfNulls<ModuleInstallResponse>(size)
            23 -> arrayOfNulls<EntityFile>(size)
            24 -> arrayOfNulls<EntityBankIDContact>(size)
            25 -> arrayOfNulls<EntityFileShare>(size)
            26 -> arrayOfNulls<EntityShareAuthMethod>(size)
            27 -> arrayOfNulls<ViewShareDTO>(size)
            28 -> arrayOfNulls<NavBackStackEntryState>(size)
            else -> arrayOfNulls<zaa>(size)
        } as Array<Any?>
    }

    /**
     * Each branch must consume exactly the bytes its writer produced, in the same order. Reading
     * one value too many or too few shifts every later read of the same parcel, including the
     * objects that follow this one.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (a) {
            0 -> MediaBrowserCompat.MediaItem(parcel)
            1 -> {
                // The platform MediaDescription is rebuilt first and then copied piece by piece
                // into the compat form, so a null description gives a null result rather than an
                // empty compat object.
                val description = MediaDescription.CREATOR.createFromParcel(parcel)
                if (description != null) {
                    val string: String? = b_2.g(description)
                    val firstText: CharSequence? = b_2.i(description)
                    val secondText: CharSequence? = b_2.h(description)
                    val thirdText: CharSequence? = b_2.c(description)
                    val bitmap: Bitmap? = b_2.e(description)
                    val uri: Uri? = b_2.f(description)
                    var bundle: Bundle? = b_2.d(description)
                    // Extras go through the session helper only when a bundle exists, so a null
                    // extras bundle stays null throughout.
                    if (bundle != null) {
                        bundle = android.support.v4.media.session.b_2.c(bundle)
                    }
                    val mediaUri: Uri? = if (bundle != null) {
                        bundle.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                    } else {
                        null
                    }
                    // The media URI travels in the extras; strip the helper keys again
                    if (mediaUri != null && bundle != null) {
                        // A bundle holding the null-bundle flag and exactly two keys (that flag
                        // and the URI) is treated as no extras at all and becomes null. Any larger
                        // bundle loses just those two keys, so the caller's own extras survive.
                        if (bundle.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            && bundle.size() == 2
                        ) {
                            bundle = null
                        } else {
                            bundle.remove("android.support.v4.media.description.MEDIA_URI")
                            bundle.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        }
                    }
                    // A URI found in the extras takes precedence, and c_2.a(description) is
                    // consulted only when the extras gave none.
                    val resolvedUri = mediaUri ?: c_2.a(description)
                    val compat = MediaDescriptionCompat(string, firstText, secondText, thirdText, bitmap, uri,
                        bundle, resolvedUri)
                    compat.u = description
                    compat
                } else {
                    null
                }
            }
            2 -> MediaMetadataCompat(parcel)
            // The rating style int comes before the float value, and the two must be read in that
            // order.
            3 -> RatingCompat(parcel.readInt(), parcel.readFloat())
            4 -> {
                // A null binder leaves the receiver with no remote, while a non-null one is always
                // wrapped or cast before being stored on the receiver.
                val resultReceiver = ResultReceiver()
                val readStrongBinder = parcel.readStrongBinder()
                // Read only for its side effect of initializing the stub class
                @Suppress("UNUSED_VARIABLE")
                val initMarker = RemoteReceiverStub.initMarker
                var remoteReceiver: RemoteReceiver? = null
                if (readStrongBinder != null) {
                    // A RemoteReceiver returned by queryLocalInterface lives in this process and
                    // is used directly. Any other binder is stored in a new RemoteReceiverProxy as
                    // its remote.
                    val localInterface = readStrongBinder.queryLocalInterface(RemoteReceiver.DESCRIPTOR)
                    if (localInterface != null && localInterface is RemoteReceiver) {
                        remoteReceiver = localInterface
                    } else {
                        val proxy = RemoteReceiverProxy()
                        remoteReceiver = proxy
                        proxy.remote = readStrongBinder
                    }
                }
                resultReceiver.e = remoteReceiver
                resultReceiver
            }
            5 -> {
                // readObjectEnd consumes the object header and returns the absolute position where
                // this object ends. The loop then reads one header and one field per pass until
                // the data position reaches that end.
                val end = ParcelReader.readObjectEnd(parcel)
                var parcelFileDescriptor: ParcelFileDescriptor? = null
                var field3 = 0
                var field1 = 0
                // Ids that are absent keep the defaults set above, and any id not listed is handed
                // to skipField. This lets a writer add fields without breaking this reader.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // The field id is the low 16 bits of the header
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readInt(parcel, header)
                        2 -> parcelFileDescriptor = ParcelReader.readParcelable(parcel, header,
                            ParcelFileDescriptor.CREATOR) as ParcelFileDescriptor?
                        3 -> field3 = ParcelReader.readInt(parcel, header)
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                // The loop only stops once the position is at or past end, so an overlong last
                // field leaves the position beyond end when this check runs.
                ParcelReader.ensureAtEnd(parcel, end)
                BitmapTeleporter(field1, parcelFileDescriptor, field3)
            }
            6 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var field1 = 0
                var list: List<MethodInvocation>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readInt(parcel, header)
                        // When id 2 never appears the list stays null, and TelemetryData then
                        // receives null rather than an empty list.
                        2 -> list = ParcelReader.readTypedList(parcel, header, MethodInvocation.CREATOR)
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                TelemetryData(field1, list)
            }
            7 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var field1 = 0
                var field2 = 0
                var field3 = 0
                var field4 = 0.toLong()
                var field5 = 0.toLong()
                var field6: String? = null
                var field7: String? = null
                var field8 = 0
                // Id 9 defaults to -1 rather than 0, so a missing field 9 can be told apart from
                // an explicit 0 written by the sender.
                var field9 = -1
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readInt(parcel, header)
                        2 -> field2 = ParcelReader.readInt(parcel, header)
                        3 -> field3 = ParcelReader.readInt(parcel, header)
                        4 -> {
                            // Longs have no read helper here, so checkSize is given the header and
                            // 8, the byte width of a long, before readLong is called directly.
                            ParcelReader.checkSize(parcel, header, 8)
                            field4 = parcel.readLong()
                        }
                        5 -> {
                            ParcelReader.checkSize(parcel, header, 8)
                            field5 = parcel.readLong()
                        }
                        6 -> field6 = ParcelReader.readString(parcel, header)
                        7 -> field7 = ParcelReader.readString(parcel, header)
                        8 -> field8 = ParcelReader.readInt(parcel, header)
                        9 -> field9 = ParcelReader.readInt(parcel, header)
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                MethodInvocation(field1, field2, field3, field4, field5, field6, field7, field8, field9)
            }
            8 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var googleSignInAccount: GoogleSignInAccount? = null
                var account: Account? = null
                var field1 = 0
                var field3 = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readInt(parcel, header)
                        2 -> account = ParcelReader.readParcelable(parcel, header, Account.CREATOR) as Account?
                        3 -> field3 = ParcelReader.readInt(parcel, header)
                        4 -> googleSignInAccount = ParcelReader.readParcelable(parcel, header,
                            GoogleSignInAccount.CREATOR) as GoogleSignInAccount?
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                // The constructor takes the fields in id order 1 to 4, with the Account second and
                // the sign-in account last.
                zat(field1, account, field3, googleSignInAccount)
            }
            9 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var iBinder: IBinder? = null
                var connectionResult: ConnectionResult? = null
                var field1 = 0
                var field4 = false
                var field5 = false
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readInt(parcel, header)
                        2 -> {
                            // A field size of 0 marks a null binder
                            val size = ParcelReader.readSize(parcel, header)
                            val position = parcel.dataPosition()
                            if (size == 0) {
                                iBinder = null
                            } else {
                                iBinder = parcel.readStrongBinder()
                                // readStrongBinder may consume fewer bytes than the recorded field
                                // size, so the position is moved to position + size to land on the
                                // next header. For example, position 100 with size 12 resumes at
                                // 112.
                                parcel.setDataPosition(position + size)
                            }
                        }
                        3 -> connectionResult = ParcelReader.readParcelable(parcel, header,
                            ConnectionResult.CREATOR) as ConnectionResult?
                        4 -> field4 = ParcelReader.readBoolean(parcel, header)
                        5 -> field5 = ParcelReader.readBoolean(parcel, header)
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                zav(field1, iBinder, connectionResult, field4, field5)
            }
            10 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var field2 = false
                var field3 = false
                var field1 = 0
                var field4 = 0
                var field5 = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readInt(parcel, header)
                        2 -> field2 = ParcelReader.readBoolean(parcel, header)
                        3 -> field3 = ParcelReader.readBoolean(parcel, header)
                        4 -> field4 = ParcelReader.readInt(parcel, header)
                        5 -> field5 = ParcelReader.readInt(parcel, header)
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                // The constructor order is ids 1, 4, 5, 2, 3, which puts the three ints before the
                // two booleans and differs from the wire order.
                RootTelemetryConfiguration(field1, field4, field5, field2, field3)
            }
            11 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var field3 = 0
                var bundle: Bundle? = null
                var features: Array<Feature>? = null
                var connectionTelemetryConfiguration: ConnectionTelemetryConfiguration? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> {
                            val size = ParcelReader.readSize(parcel, header)
                            val position = parcel.dataPosition()
                            if (size == 0) {
                                bundle = null
                            } else {
                                // As with the binder, the bundle may not fill its recorded size,
                                // so the explicit jump to position + size keeps the next header
                                // aligned.
                                bundle = parcel.readBundle()
                                parcel.setDataPosition(position + size)
                            }
                        }
                        2 -> features = ParcelReader.readTypedArray(parcel, header, Feature.CREATOR) as Array<Feature>?
                        3 -> field3 = ParcelReader.readInt(parcel, header)
                        4 -> connectionTelemetryConfiguration = ParcelReader.readParcelable(parcel, header,
                            ConnectionTelemetryConfiguration.CREATOR) as ConnectionTelemetryConfiguration?
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                // The object is built with the no-argument constructor and filled afterwards. All
                // four assignments run even when the parcel lacked a field, so any default that
                // constructor set is replaced by null or 0.
                zzk().also { zzk ->
                    zzk.e = bundle
                    zzk.n = features
                    zzk.o = field3
                    zzk.p = connectionTelemetryConfiguration
                }
            }
            12 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var field5 = 0
                var field2 = false
                var field3 = false
                var firstIntArray: IntArray? = null
                var secondIntArray: IntArray? = null
                var rootTelemetryConfiguration: RootTelemetryConfiguration? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> rootTelemetryConfiguration = ParcelReader.readParcelable(parcel, header,
                            RootTelemetryConfiguration.CREATOR) as RootTelemetryConfiguration?
                        2 -> field2 = ParcelReader.readBoolean(parcel, header)
                        3 -> field3 = ParcelReader.readBoolean(parcel, header)
                        4 -> {
                            val size = ParcelReader.readSize(parcel, header)
                            val position = parcel.dataPosition()
                            if (size == 0) {
                                firstIntArray = null
                            } else {
                                // createIntArray reads its own length prefix. The following jump
                                // to position + size still realigns the parcel in case the
                                // recorded size is larger than what was consumed.
                                firstIntArray = parcel.createIntArray()
                                parcel.setDataPosition(position + size)
                            }
                        }
                        5 -> field5 = ParcelReader.readInt(parcel, header)
                        6 -> {
                            val size = ParcelReader.readSize(parcel, header)
                            val position = parcel.dataPosition()
                            if (size == 0) {
                                secondIntArray = null
                            } else {
                                secondIntArray = parcel.createIntArray()
                                parcel.setDataPosition(position + size)
                            }
                        }
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                ConnectionTelemetryConfiguration(rootTelemetryConfiguration, field2, field3, firstIntArray, field5,
                    secondIntArray)
            }
            13 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                // The scopes and both feature arrays start from the static defaults A and B, and
                // features2 starts as the same array reference as features. The bundle starts as a
                // new empty Bundle, but an id 7 field of size 0 turns it into null.
                var scopes: Array<Scope>? = GetServiceRequest.A
                var bundle: Bundle? = Bundle()
                var features: Array<Feature>? = GetServiceRequest.B
                var features2: Array<Feature>? = features
                var field1 = 0
                var field2 = 0
                var field3 = 0
                var str: String? = null
                var iBinder: IBinder? = null
                var account: Account? = null
                var field12 = false
                var field13 = 0
                var field14 = false
                var field15: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readInt(parcel, header)
                        2 -> field2 = ParcelReader.readInt(parcel, header)
                        3 -> field3 = ParcelReader.readInt(parcel, header)
                        4 -> str = ParcelReader.readString(parcel, header)
                        5 -> {
                            val size = ParcelReader.readSize(parcel, header)
                            val position = parcel.dataPosition()
                            if (size == 0) {
                                iBinder = null
                            } else {
                                iBinder = parcel.readStrongBinder()
                                parcel.setDataPosition(position + size)
                            }
                        }
                        // Id 9 has no branch here. The writer below never emits it, and if a
                        // parcel does carry it, skipField passes over it.
                        6 -> scopes = ParcelReader.readTypedArray(parcel, header, Scope.CREATOR) as Array<Scope>?
                        7 -> {
                            val size = ParcelReader.readSize(parcel, header)
                            val position = parcel.dataPosition()
                            if (size == 0) {
                                bundle = null
                            } else {
                                bundle = parcel.readBundle()
                                parcel.setDataPosition(position + size)
                            }
                        }
                        8 -> account = ParcelReader.readParcelable(parcel, header, Account.CREATOR) as Account?
                        10 -> features = ParcelReader.readTypedArray(parcel, header, Feature.CREATOR) as Array<Feature>?
                        11 -> features2 = ParcelReader.readTypedArray(parcel, header, Feature.CREATOR) as Array<Feature>?
                        12 -> field12 = ParcelReader.readBoolean(parcel, header)
                        13 -> field13 = ParcelReader.readInt(parcel, header)
                        14 -> field14 = ParcelReader.readBoolean(parcel, header)
                        15 -> field15 = ParcelReader.readString(parcel, header)
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                // The constructor takes fourteen values in id order, except that id 9 is missing
                // between account and the first feature array.
                GetServiceRequest(field1, field2, field3, str, iBinder, scopes, bundle, account, features, features2,
                    field12, field13, field14, field15)
            }
            // The result code int comes first and a presence int second. A nonzero presence value
            // means an Intent follows, and 0 gives a null data Intent.
            14 -> ActivityResult(parcel.readInt(), if (parcel.readInt() != 0) Intent.CREATOR.createFromParcel(parcel) else null)
            15 -> {
                // The IntentSender is required, and a null one throws NullPointerException here.
                // After it come an Intent that may be null, then the flag mask and flag values
                // ints, in that order.
                val intentSender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                return IntentSenderRequest(intentSender, parcel.readParcelable(Intent::class.java.classLoader), parcel.readInt(), parcel.readInt())
            }
            16 -> CreationTime(parcel)
            17 -> Mp4LocationData(parcel)
            18 -> {
                // The layout is five strings, then three Instants read through Java serialization,
                // then a presence int. Only when that int is nonzero is a long read; 0 gives null.
                val string1 = parcel.readString()
                val string2 = parcel.readString()
                val string3 = parcel.readString()
                val string4 = parcel.readString()
                val string5 = parcel.readString()
                val instant1 = parcel.readSerializable() as Instant?
                val instant2 = parcel.readSerializable() as Instant?
                val instant3 = parcel.readSerializable() as Instant?
                return FilePath(string1, string2, string3, string4, string5, instant1, instant2, instant3, if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else null)
            }
            19 -> DrmInitData(parcel)
            20 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var field1 = false
                var field2 = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readBoolean(parcel, header)
                        2 -> field2 = ParcelReader.readInt(parcel, header)
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                // The argument order is swapped from the wire order: id 2's int comes first and id
                // 1's boolean second.
                return ModuleAvailabilityResponse(field2, field1)
            }
            21 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var pendingIntent: PendingIntent? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Only id 1 is read. Every other id, even a valid one from a newer writer, is
                    // skipped.
                    if ((header and 0xFFFF) == 1) {
                        pendingIntent = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR) as PendingIntent?
                    } else {
                        ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                return ModuleInstallIntentResponse(pendingIntent)
            }
            22 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var field1 = 0
                var field2 = false
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readInt(parcel, header)
                        2 -> field2 = ParcelReader.readBoolean(parcel, header)
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                return ModuleInstallResponse(field1, field2)
            }
            23 -> {
                val readInt = parcel.readInt()
                // FilePermission is loaded with EntityFile's class loader, so both types must be
                // visible to that loader.
                val filePermission = parcel.readParcelable<FilePermission>(EntityFile::class.java.classLoader)
                val string1 = parcel.readString()
                val string2 = parcel.readString()
                val string3 = parcel.readString()
                val string4 = parcel.readString()
                val string5 = parcel.readString()
                val string6 = parcel.readString()
                val readLong = parcel.readLong()
                val instant1 = parcel.readSerializable() as Instant?
                val instant2 = parcel.readSerializable() as Instant?
                val instant3 = parcel.readSerializable() as Instant?
                val instant4 = parcel.readSerializable() as Instant?
                val secondInt = parcel.readInt()
                val string7 = parcel.readString()
                return EntityFile(readInt, filePermission, string1, string2, string3, string4, string5, string6, readLong, instant1, instant2, instant3, instant4, secondInt, string7)
            }
            24 -> {
                val string1 = parcel.readString()
                val string2 = parcel.readString()
                return EntityBankIDContact(string1, string2)
            }
            25 -> {
                val string1 = parcel.readString()
                // The nested EntityFile is read inline through its creator with no presence int
                // before it, so this layout has no way to carry a null file.
                val entityFile = EntityFile.CREATOR.createFromParcel(parcel)
                val string2 = parcel.readString()
                val instant1 = parcel.readSerializable() as Instant?
                val firstInt = parcel.readInt()
                val instant2 = parcel.readSerializable() as Instant?
                val string3 = parcel.readString()
                val string4 = parcel.readString()
                // Sets are written as a count followed by that many strings. LinkedHashSet keeps
                // the wire order, and all count strings are still read. Duplicates collapse, so a
                // count of 3 holding "x", "x", "y" gives a set of size 2.
                val firstSetSize = parcel.readInt()
                var index = 0
                // A negative count makes the LinkedHashSet constructor throw
                // IllegalArgumentException before any string is read.
                val firstSet = LinkedHashSet<String?>(firstSetSize)
                while (index < firstSetSize) {
                    firstSet.add(parcel.readString())
                    index++
                }
                val secondInt = parcel.readInt()
                val instant3 = parcel.readSerializable() as Instant?
                val flag1 = parcel.readInt() != 0
                val secondSetSize = parcel.readInt()
                var secondIndex = 0
                val secondSet = LinkedHashSet<String?>(secondSetSize)
                while (secondIndex < secondSetSize) {
                    secondSet.add(parcel.readString())
                    secondIndex++
                }
                val flag2 = parcel.readInt() != 0
                val flag3 = parcel.readInt() != 0
                val flag4 = parcel.readInt() != 0
                val contactCount = parcel.readInt()
                // Each contact is read in full by EntityBankIDContact's creator, one after another
                // with no separators, so its layout decides where the next value starts.
                val contacts = LinkedHashSet<EntityBankIDContact?>(contactCount)
                for (contactIndex in 0 until contactCount) {
                    contacts.add(EntityBankIDContact.CREATOR.createFromParcel(parcel))
                }
                val authMethod = EntityShareAuthMethod.CREATOR.createFromParcel(parcel)
                // The last two booleans are read inside the argument list. Kotlin evaluates
                // arguments left to right, so the first of those ints becomes the second-to-last
                // parameter.
                return EntityFileShare(string1, entityFile, string2, instant1, firstInt, instant2, string3, string4, firstSet, secondInt, instant3, flag1, secondSet, flag2, flag3, flag4, contacts, authMethod, parcel.readInt() != 0, parcel.readInt() != 0)
            }
            // The enum travels as its name. A null name fails the !! check, and a name with no
            // matching constant makes valueOf throw IllegalArgumentException.
            26 -> EntityShareAuthMethod.valueOf(parcel.readString()!!)
            27 -> {
                // Seven booleans come first, each written as an int where any nonzero value means
                // true.
                val flag1 = parcel.readInt() != 0
                val flag2 = parcel.readInt() != 0
                val flag3 = parcel.readInt() != 0
                val flag4 = parcel.readInt() != 0
                val flag5 = parcel.readInt() != 0
                val flag6 = parcel.readInt() != 0
                val flag7 = parcel.readInt() != 0
                val string1 = parcel.readString()
                val instant = parcel.readSerializable() as Instant?
                val flag8 = parcel.readInt() != 0
                val readInt = parcel.readInt()
                val flag9 = parcel.readInt() != 0
                val stringCount = parcel.readInt()
                val strings = LinkedHashSet<String?>(stringCount)
                var index = 0
                while (index < stringCount) {
                    strings.add(parcel.readString())
                    index++
                }
                // As with the strings above, duplicate contacts collapse in the set, but all
                // contactCount entries are still consumed from the parcel.
                val contactCount = parcel.readInt()
                val contacts = LinkedHashSet<EntityBankIDContact?>(contactCount)
                for (contactIndex in 0 until contactCount) {
                    contacts.add(EntityBankIDContact.CREATOR.createFromParcel(parcel))
                }
                val string2 = parcel.readString()
                // The auth method is read before the final three booleans, again relying on
                // left-to-right argument evaluation to match the writer.
                return ViewShareDTO(flag1, flag2, flag3, flag4, flag5, flag6, flag7, string1, instant, flag8, readInt, flag9, strings,
                    contacts, string2, EntityShareAuthMethod.CREATOR.createFromParcel(parcel), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0)
            }
            28 -> NavBackStackEntryState(parcel)
            else -> {
                // This branch handles every selector not matched above, so it also catches any
                // value the constructor was given by mistake.
                val end = ParcelReader.readObjectEnd(parcel)
                var intent: Intent? = null
                var field1 = 0
                var field2 = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> field1 = ParcelReader.readInt(parcel, header)
                        2 -> field2 = ParcelReader.readInt(parcel, header)
                        3 -> intent = ParcelReader.readParcelable(parcel, header, Intent.CREATOR) as Intent?
                        else -> ParcelReader.skipField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                // The zaa constructor takes ids 1, 2 and 3 in order, and an Intent that never
                // appeared stays null.
                zaa(field1, field2, intent)
            }
        }
    }

    companion object {
        /**
         * This writer produces the layout that case 13 of createFromParcel reads, and each id
         * written here must match a branch there. Booleans are written as 1 or 0 ints behind a
         * four-byte header.
         */
        @JvmStatic
        fun a(getServiceRequest: GetServiceRequest, parcel: Parcel, flags: Int) {
            // Opens the object header; every field below is written inside it
            val start = ParcelWriter.begin(parcel, 20293)
            // writeHeader pairs the field id with a size of 4 bytes, and the int itself follows on
            // the next line. Writing the header without its value would misalign the reader.
            ParcelWriter.writeHeader(parcel, 1, 4)
            parcel.writeInt(getServiceRequest.e)
            ParcelWriter.writeHeader(parcel, 2, 4)
            parcel.writeInt(getServiceRequest.n)
            ParcelWriter.writeHeader(parcel, 3, 4)
            parcel.writeInt(getServiceRequest.o)
            ParcelWriter.writeString(parcel, 4, getServiceRequest.p)
            val iBinder = getServiceRequest.q
            // A null binder writes nothing for id 5, so the reader keeps its null default. A
            // non-null binder is bracketed by begin and finish, and the reader then jumps by the
            // recorded size to skip past it.
            if (iBinder != null) {
                val binderStart = ParcelWriter.begin(parcel, 5)
                parcel.writeStrongBinder(iBinder)
                ParcelWriter.finish(parcel, binderStart)
            }
            ParcelWriter.writeTypedArray(parcel, 6, getServiceRequest.r, flags)
            val bundle = getServiceRequest.s
            // A null bundle is omitted entirely, so no id 7 reaches the reader. The reader's
            // bundle then stays at its new empty Bundle default rather than becoming null.
            if (bundle != null) {
                val bundleStart = ParcelWriter.begin(parcel, 7)
                parcel.writeBundle(bundle)
                ParcelWriter.finish(parcel, bundleStart)
            }
            ParcelWriter.writeParcelable(parcel, 8, getServiceRequest.t, flags)
            // Ids 10 and 11 follow id 8 directly, and id 9 is never written.
            ParcelWriter.writeTypedArray(parcel, 10, getServiceRequest.u, flags)
            ParcelWriter.writeTypedArray(parcel, 11, getServiceRequest.v, flags)
            ParcelWriter.writeHeader(parcel, 12, 4)
            parcel.writeInt(if (getServiceRequest.w) 1 else 0)
            ParcelWriter.writeHeader(parcel, 13, 4)
            parcel.writeInt(getServiceRequest.x)
            ParcelWriter.writeHeader(parcel, 14, 4)
            parcel.writeInt(if (getServiceRequest.y) 1 else 0)
            ParcelWriter.writeString(parcel, 15, getServiceRequest.z)
            // finish closes the object opened at the top with start, so it must run after every
            // field has been written.
            ParcelWriter.finish(parcel, start)
        }
    }
}
