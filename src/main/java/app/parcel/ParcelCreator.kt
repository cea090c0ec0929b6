/*
 * Rebuilds objects from an Android Parcel, choosing the concrete class by the integer type fixed
 * at construction. Types 0 to 24 read fixed-order data, either through the class's own parcel
 * constructor or by reading values in a set sequence. Types 25 to 28 and every other value read
 * tagged fields instead: ParcelReader.readHeaderEnd gives an end position, each field starts with
 * an int header, and a loop dispatches on that header until the end is reached. newArray uses the
 * same type numbers for typed arrays of nulls, so both methods must keep the same mapping.
 */
package app.parcel

import android.app.PendingIntent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.versionedparcelable.ParcelImpl

import app.extensions.ParcelReader

import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.google.android.exoplayer2.metadata.id3.ChapterFrame
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.InternalFrame
import com.google.android.exoplayer2.metadata.id3.MlltFrame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame
import com.google.android.exoplayer2.metadata.mp4.MdtaMetadataEntry
import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata
import com.google.android.exoplayer2.metadata.mp4.SmtaMetadataEntry
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand
import com.google.android.exoplayer2.metadata.vorbis.VorbisComment
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.material.badge.BadgeState
import com.google.common.collect.ImmutableList
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.entity.RootFolderType
import com.elrovel.features.more.settings.media_backup_settings.view.ViewMediaBackupSettingsDTO

import java.util.ArrayList
import java.util.Locale

import org.threeten.bp.Instant

/**
 * Each instance handles one type number, and that number picks both the class that
 * createFromParcel builds and the element type that newArray allocates.
 */
class ParcelCreator(private val type: Int) : Parcelable.Creator<Any> {

    /**
     * Covers the readSerializable calls and the class-loader overload of readParcelable, which
     * newer Android releases mark as deprecated.
     */
    @Suppress("DEPRECATION")
    override fun createFromParcel(parcel: Parcel) = when (type) {
        0 -> ApicFrame(parcel)
        1 -> BinaryFrame(parcel)
        2 -> ChapterFrame(parcel)
        3 -> ChapterTocFrame(parcel)
        4 -> CommentFrame(parcel)
        5 -> GeobFrame(parcel)
        6 -> InternalFrame(parcel)
        7 -> MlltFrame(parcel)
        8 -> PrivFrame(parcel)
        // Reads two strings and then a string array, in that order. If the first string or the
        // array is null, the !! operator throws NullPointerException. The array is copied into an
        // ImmutableList.
        9 -> TextInformationFrame(parcel.readString()!!, parcel.readString(), ImmutableList.copyOf(parcel.createStringArray()!!))
        10 -> UrlLinkFrame(parcel)
        // Starts from State(0) and assigns some fields before any read. It then fills fields in a
        // strict sequence of readInt, readString and readSerializable calls. A Parcel carries no
        // field names, so this sequence must match the writer exactly, and inserting or reordering
        // a line shifts every later value.
        11 -> BadgeState.State(0).apply {
            u = 255
            w = -2
            x = -2
            y = -2
            F = true
            e = parcel.readInt()
            // readSerializable returns Any?, so each cast to Int? keeps null as null but throws
            // ClassCastException if the stored object is another type.
            n = parcel.readSerializable() as Int?
            o = parcel.readSerializable() as Int?
            p = parcel.readSerializable() as Int?
            q = parcel.readSerializable() as Int?
            r = parcel.readSerializable() as Int?
            s = parcel.readSerializable() as Int?
            t = parcel.readSerializable() as Int?
            u = parcel.readInt()
            v = parcel.readString()
            w = parcel.readInt()
            x = parcel.readInt()
            y = parcel.readInt()
            A = parcel.readString()
            B = parcel.readString()
            C = parcel.readInt()
            E = parcel.readSerializable() as Int?
            G = parcel.readSerializable() as Int?
            H = parcel.readSerializable() as Int?
            I = parcel.readSerializable() as Int?
            J = parcel.readSerializable() as Int?
            K = parcel.readSerializable() as Int?
            L = parcel.readSerializable() as Int?
            O = parcel.readSerializable() as Int?
            M = parcel.readSerializable() as Int?
            N = parcel.readSerializable() as Int?
            F = parcel.readSerializable() as Boolean?
            z = parcel.readSerializable() as Locale?
            P = parcel.readSerializable() as Boolean?
        }
        12 -> MdtaMetadataEntry(parcel)
        13 -> MotionPhotoMetadata(parcel)
        14 -> SmtaMetadataEntry(parcel)
        15 -> PrivateCommand(parcel)
        16 -> SpliceInsertCommand(parcel)
        // Reads nothing, so the parcel position is unchanged after this case.
        17 -> SpliceNullCommand()
        18 -> SpliceScheduleCommand(parcel)
        // Reads two longs in the order the constructor takes them.
        19 -> TimeSignalCommand(parcel.readLong(), parcel.readLong())
        20 -> VorbisComment(parcel)
        21 -> StreamKey(parcel)
        22 -> ParcelImpl(parcel)
        // Eleven values are read in the constructor's argument order. RootFolderType is read with
        // EntityRootFolder's class loader. The four Instant values come back through Java
        // serialization and may be null. The first and third strings and the RootFolderType must
        // be non-null, or !! throws.
        23 -> EntityRootFolder(
            parcel.readString()!!,
            parcel.readParcelable<RootFolderType>(EntityRootFolder::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readLong(),
            parcel.readSerializable() as Instant?,
            parcel.readSerializable() as Instant?,
            parcel.readSerializable() as Instant?,
            parcel.readSerializable() as Instant?,
            parcel.readInt(),
            parcel.readString()
        )
        // Each boolean arrives as an int, and any nonzero value is true: 1 or 2 gives true, and 0
        // gives false.
        24 -> ViewMediaBackupSettingsDTO(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!
        )
        25 -> {
            // The returned value serves as the end position of this object's fields. The loop
            // stops once dataPosition reaches it, and checkEnd receives it afterwards.
            val validate = ParcelReader.readHeaderEnd(parcel)
            var accountType = 0
            var id: String? = null
            var tokenId: String? = null
            var familyName: String? = null
            var displayName: String? = null
            var accountIconUrl: Uri? = null
            var callingPackage: String? = null
            // A field whose id never appears keeps the default declared here, so an absent
            // expiration time stays 0.
            var expirationTime = 0L
            var obfuscatedIdentifier: String? = null
            var grantedScopes: ArrayList<Scope>? = null
            var name: String? = null
            var email: String? = null

            // Each header carries the field id in its low 16 bits
            while (parcel.dataPosition() < validate) {
                // The whole header int is kept and passed to every reader, not just the id taken
                // from it by toChar.
                val readInt = parcel.readInt()
                when (readInt.toChar()) {
                    '\u0001' -> accountType = ParcelReader.readInt(parcel, readInt)
                    '\u0002' -> id = ParcelReader.readString(parcel, readInt)
                    '\u0003' -> tokenId = ParcelReader.readString(parcel, readInt)
                    '\u0004' -> familyName = ParcelReader.readString(parcel, readInt)
                    '\u0005' -> displayName = ParcelReader.readString(parcel, readInt)
                    '\u0006' -> accountIconUrl = ParcelReader.readParcelable(parcel, readInt, Uri.CREATOR) as Uri?
                    '\u0007' -> callingPackage = ParcelReader.readString(parcel, readInt)
                    '\b' -> {
                        // The 8 passed to checkSize matches the byte width of the long read on the
                        // next line. This id is matched by '\b', which is character 8.
                        ParcelReader.checkSize(parcel, readInt, 8)
                        expirationTime = parcel.readLong()
                    }
                    '\t' -> obfuscatedIdentifier = ParcelReader.readString(parcel, readInt)
                    '\n' -> grantedScopes = ParcelReader.readTypedList(parcel, readInt, Scope.CREATOR)
                    '\u000b' -> name = ParcelReader.readString(parcel, readInt)
                    '\u000c' -> email = ParcelReader.readString(parcel, readInt)
                    else -> ParcelReader.skipField(parcel, readInt)
                }
            }
            // Runs only after the loop has consumed fields up to the end position.
            ParcelReader.checkEnd(parcel, validate)
            // Arguments follow the constructor's order, which here matches the field ids 1 to 12.
            GoogleSignInAccount(accountType, id, tokenId, familyName, displayName, accountIconUrl, callingPackage, expirationTime, obfuscatedIdentifier, grantedScopes, name, email)
        }
        // Uses the same tagged pattern: ids 1 and 2 are ints, 3 is a PendingIntent, and 4 is a
        // string. Any other id goes to skipField.
        26 -> {
            val end = ParcelReader.readHeaderEnd(parcel)
            var versionCode = 0
            var statusCode = 0
            var intent: PendingIntent? = null
            var str: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val id = readInt.toChar()
                when (id) {
                    '\u0001' -> versionCode = ParcelReader.readInt(parcel, readInt)
                    '\u0002' -> statusCode = ParcelReader.readInt(parcel, readInt)
                    '\u0003' -> intent = ParcelReader.readParcelable(parcel, readInt, PendingIntent.CREATOR) as PendingIntent?
                    '\u0004' -> str = ParcelReader.readString(parcel, readInt)
                    else -> ParcelReader.skipField(parcel, readInt)
                }
            }
            ParcelReader.checkEnd(parcel, end)
            ConnectionResult(versionCode, statusCode, intent, str)
        }
        27 -> ParcelReader.readHeaderEnd(parcel).let { end ->
            var strX: String? = null
            // Defaults to -1, so a Feature built without id 3 carries -1 rather than 0.
            var longX: Long = -1
            var intX = 0
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                when (readInt.toChar()) {
                    '\u0001' -> strX = ParcelReader.readString(parcel, readInt)
                    '\u0002' -> intX = ParcelReader.readInt(parcel, readInt)
                    '\u0003' -> {
                        ParcelReader.checkSize(parcel, readInt, 8)
                        longX = parcel.readLong()
                    }
                    else -> ParcelReader.skipField(parcel, readInt)
                }
            }
            ParcelReader.checkEnd(parcel, end)
            // The argument order differs from the id order: the long comes from id 3, the int from
            // id 2, and the string from id 1.
            Feature(longX, intX, strX)
        }
        // Reads id 1 as an int and id 2 as a string. Other ids go to skipField.
        28 -> {
            val end = ParcelReader.readHeaderEnd(parcel)
            var versionCode = 0
            var str: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val id = readInt.toChar()
                when (id) {
                    '\u0001' -> versionCode = ParcelReader.readInt(parcel, readInt)
                    '\u0002' -> str = ParcelReader.readString(parcel, readInt)
                    else -> ParcelReader.skipField(parcel, readInt)
                }
            }
            ParcelReader.checkEnd(parcel, end)
            Scope(versionCode, str)
        }
        else -> ParcelReader.readHeaderEnd(parcel).let { end ->
            var code = 0
            // Reached for any type outside 0 to 28, including negative numbers. It reads a Status
            // whose id 4 field is a nested ConnectionResult, decoded through
            // ConnectionResult.CREATOR.
            var strA: String? = null
            var intentA: PendingIntent? = null
            var connectionResultA: ConnectionResult? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                when (readInt.toChar()) {
                    '\u0001' -> code = ParcelReader.readInt(parcel, readInt)
                    '\u0002' -> strA = ParcelReader.readString(parcel, readInt)
                    '\u0003' -> intentA = ParcelReader.readParcelable(parcel, readInt, PendingIntent.CREATOR) as PendingIntent?
                    '\u0004' -> connectionResultA = ParcelReader.readParcelable(parcel, readInt, ConnectionResult.CREATOR) as ConnectionResult?
                    else -> ParcelReader.skipField(parcel, readInt)
                }
            }
            // Confirms the read ended at the recorded position before the Status is built.
            ParcelReader.checkEnd(parcel, end)
            Status(code, strA, intentA, connectionResultA)
        }
    }

    /**
     * Returns an array of nulls typed for the same class that createFromParcel builds for this
     * type. Any number outside 0 to 28 yields a Status array, matching the fallback in
     * createFromParcel.
     */
    override fun newArray(size: Int): Array<out Any?> = when (type) {
        0 -> arrayOfNulls<ApicFrame?>(size)
        1 -> arrayOfNulls<BinaryFrame?>(size)
        2 -> arrayOfNulls<ChapterFrame?>(size)
        3 -> arrayOfNulls<ChapterTocFrame?>(size)
        4 -> arrayOfNulls<CommentFrame?>(size)
        5 -> arrayOfNulls<GeobFrame?>(size)
        6 -> arrayOfNulls<InternalFrame?>(size)
        7 -> arrayOfNulls<MlltFrame?>(size)
        8 -> arrayOfNulls<PrivFrame?>(size)
        9 -> arrayOfNulls<TextInformationFrame?>(size)
        10 -> arrayOfNulls<UrlLinkFrame?>(size)
        11 -> arrayOfNulls<BadgeState.State?>(size)
        12 -> arrayOfNulls<MdtaMetadataEntry?>(size)
        13 -> arrayOfNulls<MotionPhotoMetadata?>(size)
        14 -> arrayOfNulls<SmtaMetadataEntry?>(size)
        15 -> arrayOfNulls<PrivateCommand?>(size)
        16 -> arrayOfNulls<SpliceInsertCommand?>(size)
        17 -> arrayOfNulls<SpliceNullCommand?>(size)
        18 -> arrayOfNulls<SpliceScheduleCommand?>(size)
        19 -> arrayOfNulls<TimeSignalCommand?>(size)
        20 -> arrayOfNulls<VorbisComment?>(size)
        21 -> arrayOfNulls<StreamKey?>(size)
        22 -> arrayOfNulls<ParcelImpl?>(size)
        23 -> arrayOfNulls<EntityRootFolder?>(size)
        24 -> arrayOfNulls<ViewMediaBackupSettingsDTO?>(size)
        25 -> arrayOfNulls<GoogleSignInAccount?>(size)
        26 -> arrayOfNulls<ConnectionResult?>(size)
        27 -> arrayOfNulls<Feature?>(size)
        28 -> arrayOfNulls<Scope?>(size)
        else -> arrayOfNulls<Status?>(size)
    }
}
