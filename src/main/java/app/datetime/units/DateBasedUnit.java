/*
 * Abstract base for date-based units that is serialized with the kotlinx-datetime date-based unit
 * serializer, with one shared companion instance created when the class loads.
 */
package app.datetime.units;

import annotations.Serializable2;

import kotlinx.datetime.DateTimeUnit$DateBased$Companion;

import org.jetbrains.annotations.NotNull;

@Serializable2(with = kotlinx.datetime.serializers.DateBasedDateTimeUnitSerializer.class)
public abstract class DateBasedUnit extends DateTimeUnit {
    @NotNull
    public static final DateTimeUnit$DateBased$Companion Companion = new DateTimeUnit$DateBased$Companion();
}
