/*
 * Parses sample server answers with a Gson that registers DateDeserializer for Date, then checks
 * the typed fields that come back. The checks cover a reservation's id and its UTC request time, a
 * failed answer's code and message, unreadable dates turning null without breaking the parse, and
 * anchor and client objects surviving a toJson/fromJson round trip. Each test gets its own Gson
 * from gson().
 */
package com.galridex.galridex.api;

import com.galridex.galridex.api.beans.client.AnchorResponse;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.client.ClientResponse;
import com.galridex.galridex.api.beans.reservation.Reservation;
import com.galridex.galridex.api.beans.reservation.ReservationResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Answers of the server read through the app's Gson set-up. Service (which builds that Gson) is not in
 * the build yet, so gson() below repeats the set-up of the Service constructor: a GsonBuilder with
 * DateDeserializer registered for Date and nothing else.
 */
public class ApiJsonTest {

    /**
     * Builds a new Gson with a new DateDeserializer on every call, so tests share no adapter
     * instance.
     */
    private static Gson gson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
    }

    @Test
    public void reservationAnswerGivesItsDataWithTheUtcDateOrItsCodeAndMessage() {
        String ok = "{\"status\":true,\"data\":{\"id\":\"8c1f3a52-95b4-4d6e-9f1e-2b7a0c9d4e11\","
                + "\"location_id\":\"0d6e2f44-1a3b-4c5d-8e9f-a0b1c2d3e4f5\",\"guests_count\":4,"
                + "\"requested_at\":\"2024-05-01T12:30:00.000Z\"}}";
        // The loop below changes the default zone for the whole JVM; the finally block puts it
        // back even if an assertion fails.
        TimeZone saved = TimeZone.getDefault();
        try {
            // The two zones lie on opposite sides of UTC, so a date read in local time instead of
            // UTC would shift by a different offset in each and fail in at least one.
            for (String zone : new String[]{"Pacific/Auckland", "America/Los_Angeles"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                ReservationResponse response = gson().fromJson(ok, ReservationResponse.class);
                assertTrue(response.isStatus());
                Reservation reservation = response.getReservation();
                assertEquals(UUID.fromString("8c1f3a52-95b4-4d6e-9f1e-2b7a0c9d4e11"), reservation.getId());
                // 1714566600000 ms is 2024-05-01T12:30:00Z: 1714521600 s at midnight plus 45000 s.
                // The zone is the message, naming which pass failed.
                assertEquals(zone, 1714566600000L, reservation.getRequestedAt().getTime());
            }
        } finally {
            TimeZone.setDefault(saved);
        }

        // With a false status the answer carries a code and a message instead of data, so
        // getReservation must come back null.
        ReservationResponse failed = gson().fromJson(
                "{\"status\":false,\"code\":\"token_expired\",\"message\":\"Token expired\"}", ReservationResponse.class);
        assertFalse(failed.isStatus());
        assertEquals("token_expired", failed.getCode());
        assertEquals("Token expired", failed.getMessage());
        assertNull(failed.getReservation());
    }

    @Test
    public void emptyOrUnreadableDateIsNullAndTheAnswerStillParses() {
        // The values are an empty string, a date in another format and a JSON object; each must
        // give a null date while the sibling note still reads as "n".
        for (String date : new String[]{"\"\"", "\"01.05.2024 12:30\"", "{}"}) {
            ReservationResponse response = gson().fromJson(
                    "{\"status\":true,\"data\":{\"note\":\"n\",\"requested_at\":" + date + "}}", ReservationResponse.class);
            assertNull(date, response.getReservation().getRequestedAt());
            assertEquals(date, "n", response.getReservation().getNote());
        }
    }

    @Test
    public void anchorAndClientComeBackFromTheirStoredJsonWithoutThePassword() {
        Gson gson = gson();
        AnchorResponse anchor = gson.fromJson("{\"status\":true,\"data\":{\"public_token\":\"pt\",\"short_id\":\"s1\","
                + "\"assets_path\":\"https://cdn/a/\",\"server_domain\":\"dom\"}}", AnchorResponse.class);
        // Writes the anchor with the same Gson and reads it back, as stored JSON would be.
        AnchorResponse restoredAnchor = gson.fromJson(gson.toJson(anchor), AnchorResponse.class);
        assertEquals("pt", restoredAnchor.getToken());
        assertEquals("s1", restoredAnchor.getShortId());
        assertEquals("https://cdn/a/", restoredAnchor.getAssetsPath());
        assertEquals("dom", restoredAnchor.getServerDomain());
        // An answer with no data gives a null token.
        assertNull(gson.fromJson("{\"status\":true}", AnchorResponse.class).getToken());

        Client client = gson.fromJson("{\"status\":true,\"data\":{\"id\":7,\"name\":\"Ann\",\"email\":\"a@b.c\","
                + "\"phone\":\"\",\"access_token\":\"at\"}}", ClientResponse.class).getClient();
        client.setPassword("secret".toCharArray());
        String stored = gson.toJson(client);
        // The stored JSON must not hold a password key at all, so the restored client's password
        // is null.
        assertFalse(stored, stored.contains("password"));
        Client restored = gson.fromJson(stored, Client.class);
        assertEquals("at", restored.getAccessToken());
        // Compared through toString, so the id must keep the integer form 7, not 7.0.
        assertEquals("7", restored.getId().toString());
        assertNull(restored.getPassword());
    }
}
