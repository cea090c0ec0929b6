/*
 * Immutable record of five storage figures held as longs. The bitmask constructor accepts decoded
 * input only when all five values were present, and otherwise reports the missing ones through
 * MissingFieldHelper. equals, hashCode and toString cover the same five fields.
 */
package app.config.serializers;

import app.common.Strings;

import app.serialization.internal.MissingFieldHelper;

import com.elrovel.features.configuration.data.local.dto.LocalStorageDTO$Companion;

import org.jetbrains.annotations.NotNull;

import app.serialization.Serializable2;

@Serializable2
public final class LocalStorageDTO {
    @NotNull
    public static final LocalStorageDTO$Companion Companion = new LocalStorageDTO$Companion();

    public final long available;
    public final long reserved;
    public final long size;
    public final long totalUsed;
    public final long used;

    public LocalStorageDTO(int seenFields, long size, long available, long used, long reserved, long totalUsed) {
        // all five fields are required
        if (31 != (seenFields & 31)) {
            // 31 is the low five bits, one per parameter in order: 1 size, 2 available, 4 used, 8
            // reserved, 16 totalUsed. seenFields 15 lacks bit 16, so totalUsed is reported
            // missing, and bits above these five do not matter.
            MissingFieldHelper.throwMissingFields(LocalStorageDTOSerializer.INSTANCE.getDescriptor(), seenFields, 31);
            // Ends this path for the compiler; if the helper returned, a NullPointerException
            // would be thrown rather than a partly filled object being built.
            throw null;
        }
        this.size = size;
        this.available = available;
        this.used = used;
        this.reserved = reserved;
        this.totalUsed = totalUsed;
    }

    public LocalStorageDTO(long size, long available, long used, long reserved, long totalUsed) {
        this.size = size;
        this.available = available;
        this.used = used;
        this.reserved = reserved;
        this.totalUsed = totalUsed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalStorageDTO)) {
            return false;
        }
        LocalStorageDTO other = (LocalStorageDTO) obj;
        if (this.size != other.size) {
            return false;
        }
        if (this.available != other.available) {
            return false;
        }
        if (this.used != other.used) {
            return false;
        }
        if (this.reserved != other.reserved) {
            return false;
        }
        return this.totalUsed == other.totalUsed;
    }

    @Override
    public final int hashCode() {
        // Same order as equals: Long.hashCode(size) times 31 seeds nested Strings.hashLong calls
        // that each take 31 and the next value, then Long.hashCode(totalUsed) is added.
        return Long.hashCode(this.totalUsed) + Strings.hashLong(Strings.hashLong(Strings.hashLong(Long.hashCode(this.size) * 31, 31, this.available), 31, this.used), 31, this.reserved);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LocalStorageDTO(size=");
        sb.append(this.size);
        sb.append(", available=");
        sb.append(this.available);
        sb.append(", used=");
        sb.append(this.used);
        sb.append(", reserved=");
        sb.append(this.reserved);
        sb.append(", totalUsed=");
        sb.append(this.totalUsed);
        sb.append(")");
        return sb.toString();
    }
}
