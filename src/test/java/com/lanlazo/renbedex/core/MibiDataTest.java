/*
 * Takes the session held in MibiData's companion through one full cycle. A first owner claims the
 * session and a second claim is refused. An event is then logged and the metadata JSON is built
 * and checked. Only the owner's end call releases the session.
 */
package com.lanlazo.renbedex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

import org.junit.Test;

/** The shared session: one owner at a time, and the metadata RenbeDexActivity reads the use case from. */
public class MibiDataTest {

    @Test
    public void ownerRunsTheSessionAndMetadataCarriesUseCaseAndEvents() {
        RenbeDexSettings settings = new RenbeDexSettings(RenbeDexSettings.Mode.ID_BACK, "licence");
        assertTrue(MibiData.Companion.startSession("owner", settings));
        assertFalse(MibiData.Companion.startSession("other", settings));
        MibiData.Companion.eventLogger().log("EDALF", "x");

        // A ContextWrapper with a null base answers only the overridden getPackageName, because
        // every other delegated call would reach the null base. So collectMetadata must manage
        // with the package name alone.
        String json = MibiData.Companion.collectMetadata(new ContextWrapper(null) {
            @Override
            public String getPackageName() {
                return "app";
            }
        }).getJson();
        // The mode's name ends up at PlatformPrivate.OriginalSettings.useCase, and the logged tag
        // shows up somewhere in PlatformPrivate.Events.
        JsonObject platform = JsonElementKt.getJsonObject(JsonElementKt.getJsonObject(Json.Default.parseToJsonElement(json)).get("PlatformPrivate"));
        assertEquals("ID_BACK", JsonElementKt.getJsonPrimitive(JsonElementKt.getJsonObject(platform.get("OriginalSettings")).get("useCase")).getContent());
        assertTrue(platform.get("Events").toString().contains("EDALF"));

        // An end call from a non-owner leaves the owner in place. The owner then ends the session,
        // so the shared companion keeps no owner for any later test in the same process.
        MibiData.Companion.endSession("other");
        assertEquals("owner", MibiData.Companion.getSessionOwner());
        MibiData.Companion.endSession("owner");
        assertNull(MibiData.Companion.getSessionOwner());
        assertFalse(MibiData.Companion.getSession().isActive());
    }
}
