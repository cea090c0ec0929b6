/*
 * Immutable set of ten boolean policy flags with value semantics. The bitmask constructor fills it
 * from decoded input, and any flag whose bit is unset falls back to false; the plain constructor
 * takes all ten values directly. equals, hashCode and toString read the same ten fields, so
 * instances equal by equals always hash alike.
 */
package app.config.serializers;

import app.common.Strings;

import com.elrovel.features.configuration.data.local.dto.LocalPolicyDTO$Companion;

import org.jetbrains.annotations.NotNull;

import app.serialization.Serializable2;

@Serializable2
public final class LocalPolicyDTO {
    @NotNull
    public static final LocalPolicyDTO$Companion Companion = new LocalPolicyDTO$Companion();

    public final boolean allowShare;
    public final boolean allowShareOfficeOnline;
    public final boolean hasAlbum;
    public final boolean hasComputerBackup;
    public final boolean hasMedia;
    public final boolean hasMediaBackup;
    public final boolean hasRecycleBin;
    public final boolean hasShareBankIdAuth;
    public final boolean hasWebDav;
    public final boolean showHiddenFiles;

    /**
     * seenFields marks which values were present, and its bits follow the parameter order rather
     * than the field declarations: 1 for hasMediaBackup up to 512 for showHiddenFiles. A missing
     * value becomes false and its argument is ignored. For example, seenFields 5 sets bits 1 and
     * 4, so only hasMediaBackup and hasAlbum come from the arguments and the other eight are
     * false. No flag is required, so seenFields 0 yields all false.
     */
    public LocalPolicyDTO(int seenFields, boolean hasMediaBackup, boolean hasMedia, boolean hasAlbum, boolean hasWebDav, boolean hasComputerBackup, boolean allowShare, boolean allowShareOfficeOnline, boolean hasRecycleBin, boolean hasShareBankIdAuth, boolean showHiddenFiles) {
        if ((seenFields & 1) == 0) {
            this.hasMediaBackup = false;
        } else {
            this.hasMediaBackup = hasMediaBackup;
        }

        if ((seenFields & 2) == 0) {
            this.hasMedia = false;
        } else {
            this.hasMedia = hasMedia;
        }

        if ((seenFields & 4) == 0) {
            this.hasAlbum = false;
        } else {
            this.hasAlbum = hasAlbum;
        }

        if ((seenFields & 8) == 0) {
            this.hasWebDav = false;
        } else {
            this.hasWebDav = hasWebDav;
        }

        if ((seenFields & 16) == 0) {
            this.hasComputerBackup = false;
        } else {
            this.hasComputerBackup = hasComputerBackup;
        }

        if ((seenFields & 32) == 0) {
            this.allowShare = false;
        } else {
            this.allowShare = allowShare;
        }

        if ((seenFields & 64) == 0) {
            this.allowShareOfficeOnline = false;
        } else {
            this.allowShareOfficeOnline = allowShareOfficeOnline;
        }

        if ((seenFields & 128) == 0) {
            this.hasRecycleBin = false;
        } else {
            this.hasRecycleBin = hasRecycleBin;
        }

        if ((seenFields & 256) == 0) {
            this.hasShareBankIdAuth = false;
        } else {
            this.hasShareBankIdAuth = hasShareBankIdAuth;
        }

        // 512 is the highest bit read, so any higher bits in seenFields have no effect.
        if ((seenFields & 512) == 0) {
            this.showHiddenFiles = false;
        } else {
            this.showHiddenFiles = showHiddenFiles;
        }
    }

    /**
     * Direct construction with no presence mask: every flag is stored as given, in the same order
     * as the bitmask constructor without its first argument.
     */
    public LocalPolicyDTO(
            boolean hasMediaBackup,
            boolean hasMedia,
            boolean hasAlbum,
            boolean hasWebDav,
            boolean hasComputerBackup,
            boolean allowShare,
            boolean allowShareOfficeOnline,
            boolean hasRecycleBin,
            boolean hasShareBankIdAuth,
            boolean showHiddenFiles) {
        this.hasMediaBackup = hasMediaBackup;
        this.hasMedia = hasMedia;
        this.hasAlbum = hasAlbum;
        this.hasWebDav = hasWebDav;
        this.hasComputerBackup = hasComputerBackup;
        this.allowShare = allowShare;
        this.allowShareOfficeOnline = allowShareOfficeOnline;
        this.hasRecycleBin = hasRecycleBin;
        this.hasShareBankIdAuth = hasShareBankIdAuth;
        this.showHiddenFiles = showHiddenFiles;
    }

    /**
     * Compares all ten flags in constructor order and returns false at the first difference. The
     * identity check returns early, and since the class is final only another LocalPolicyDTO can
     * match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalPolicyDTO)) {
            return false;
        }
        LocalPolicyDTO other = (LocalPolicyDTO) obj;
        if (this.hasMediaBackup != other.hasMediaBackup) {
            return false;
        }
        if (this.hasMedia != other.hasMedia) {
            return false;
        }
        if (this.hasAlbum != other.hasAlbum) {
            return false;
        }
        if (this.hasWebDav != other.hasWebDav) {
            return false;
        }
        if (this.hasComputerBackup != other.hasComputerBackup) {
            return false;
        }
        if (this.allowShare != other.allowShare) {
            return false;
        }
        if (this.allowShareOfficeOnline != other.allowShareOfficeOnline) {
            return false;
        }
        if (this.hasRecycleBin != other.hasRecycleBin) {
            return false;
        }
        if (this.hasShareBankIdAuth != other.hasShareBankIdAuth) {
            return false;
        }
        return this.showHiddenFiles == other.showHiddenFiles;
    }

    @Override
    public final int hashCode() {
        // Folds the flags in constructor order. The seed is Boolean.hashCode(hasMediaBackup) times
        // 31, and each nested Strings.hashBoolean call receives the running value, 31 and the next
        // flag. Boolean.hashCode(showHiddenFiles) is added last. Boolean.hashCode gives 1231 for
        // true and 1237 for false, so a true hasMediaBackup seeds 1231 * 31 = 38161, and integer
        // overflow just wraps.
        return Boolean.hashCode(this.showHiddenFiles) + Strings.hashBoolean(Strings.hashBoolean(Strings.hashBoolean(Strings.hashBoolean(Strings.hashBoolean(Strings.hashBoolean(Strings.hashBoolean(Strings.hashBoolean(Boolean.hashCode(this.hasMediaBackup) * 31, 31, this.hasMedia), 31, this.hasAlbum), 31, this.hasWebDav), 31, this.hasComputerBackup), 31, this.allowShare), 31, this.allowShareOfficeOnline), 31, this.hasRecycleBin), 31, this.hasShareBankIdAuth);
    }

    @Override
    public final String toString() {
        // Prints every flag as name=value in constructor order, matching the order equals checks.
        StringBuilder sb = new StringBuilder("LocalPolicyDTO(hasMediaBackup=");
        sb.append(this.hasMediaBackup);
        sb.append(", hasMedia=");
        sb.append(this.hasMedia);
        sb.append(", hasAlbum=");
        sb.append(this.hasAlbum);
        sb.append(", hasWebDav=");
        sb.append(this.hasWebDav);
        sb.append(", hasComputerBackup=");
        sb.append(this.hasComputerBackup);
        sb.append(", allowShare=");
        sb.append(this.allowShare);
        sb.append(", allowShareOfficeOnline=");
        sb.append(this.allowShareOfficeOnline);
        sb.append(", hasRecycleBin=");
        sb.append(this.hasRecycleBin);
        sb.append(", hasShareBankIdAuth=");
        sb.append(this.hasShareBankIdAuth);
        sb.append(", showHiddenFiles=");
        sb.append(this.showHiddenFiles);
        sb.append(")");
        return sb.toString();
    }
}
