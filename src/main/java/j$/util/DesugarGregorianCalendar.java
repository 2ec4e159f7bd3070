/*
 * Converts a GregorianCalendar to a ZonedDateTime at the same instant, mapping short legacy zone
 * IDs through ZoneId.SHORT_IDS before resolving them.
 */
package j$.util;

import j$.time.Instant;
import j$.time.ZoneId;
import j$.time.ZonedDateTime;

import java.util.GregorianCalendar;

public final class DesugarGregorianCalendar {

  public static ZonedDateTime toZonedDateTime(GregorianCalendar calendar) {
    return ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(calendar.getTimeInMillis()),
        ZoneId.of(calendar.getTimeZone().getID(), ZoneId.SHORT_IDS));
  }
}
