package com.galmeren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Dates from the Umm al-Qura calendar's published table; months are zero-based, as Calendar gives them. */
public class DateHigriTest {

    @Test
    public void islamicDatesOfKnownDays() {
        // Months are zero-based, so 3 is April: 21 April 2023 is 1 Shawwal 1444.
        assertEquals("1 Shawwal 1444", DateHigri.writeIslamicDate(21, 3, 2023));
        assertEquals("10 Dhul Hijja 1445", DateHigri.writeIslamicDate(16, 5, 2024));
        assertEquals("1 Muharram 1446", DateHigri.writeIslamicDate(7, 6, 2024));
        assertEquals("1 Shawwal 1446", DateHigri.writeIslamicDate(30, 2, 2025));
    }
}
