package cn.drarara.nfc.standin;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric shadows that hand the NFC technologies of a tag to the card stand-in placed on it.
 * {@link #tag} builds the Tag the way the framework does and registers the card by its id.
 */
public final class CardShadows {
    private static final Map<String, Object> CARDS = new HashMap<>();

    private CardShadows() {
    }

    public static Tag tag(CpuCardStandIn card) {
        CARDS.put(CardScheme.hex(card.tagId), card);
        Bundle isoDep = new Bundle();
        isoDep.putByteArray("histbytes", new byte[0]);
        return Tag.createMockTag(card.tagId, new int[]{TagTechnology.NFC_A, TagTechnology.ISO_DEP},
                new Bundle[]{nfcA((short) 0x20), isoDep}, 0);
    }

    public static Tag tag(M1CardStandIn card) {
        CARDS.put(CardScheme.hex(card.tagId), card);
        return Tag.createMockTag(card.tagId, new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC},
                new Bundle[]{nfcA((short) 0x08), new Bundle()}, 0);
    }

    private static Bundle nfcA(short sak) {
        Bundle bundle = new Bundle();
        bundle.putShort("sak", sak);
        bundle.putByteArray("atqa", new byte[]{0x04, 0x00});
        return bundle;
    }

    @Implements(IsoDep.class)
    public static class CardIsoDep extends ShadowIsoDep {
        private CpuCardStandIn card;

        @Override
        @Implementation
        protected void __constructor__(Tag tag) {
            card = (CpuCardStandIn) CARDS.get(CardScheme.hex(tag.getId()));
        }

        @Override
        @Implementation
        protected byte[] transceive(byte[] data) throws IOException {
            return card.transceive(data);
        }

        @Override
        @Implementation
        protected void setTimeout(int timeout) {
        }
    }

    @Implements(MifareClassic.class)
    public static class CardMifareClassic extends ShadowBasicTagTechnology {
        private M1CardStandIn card;

        @Implementation
        protected void __constructor__(Tag tag) {
            card = (M1CardStandIn) CARDS.get(CardScheme.hex(tag.getId()));
        }

        @Implementation
        protected boolean authenticateSectorWithKeyA(int sector, byte[] key) throws IOException {
            return card.authenticateA(sector, key);
        }

        @Implementation
        protected byte[] readBlock(int block) throws IOException {
            return card.read(block);
        }

        @Implementation
        protected void writeBlock(int block, byte[] data) throws IOException {
            card.write(block, data);
        }

        @Implementation
        protected int sectorToBlock(int sector) {
            return sector * 4;
        }

        @Implementation
        protected void setTimeout(int timeout) {
        }
    }
}
