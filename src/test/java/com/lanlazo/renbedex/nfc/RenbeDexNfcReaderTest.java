/*
 * Builds ICAO passport and EU driving-licence chip contents in memory, using JMRTD and
 * hand-written TLV. A DocumentChip serves them by file identifier, and RenbeDexNfcReader reads
 * them. Each test gets its files from passportFiles, or from licenceFile with faceFile and sod,
 * and maps them to identifiers with files. It then either checks the ChipData that read returns,
 * or expects a CardReadException through assertReadError. Every photo is encoded from face(), so
 * assertPhoto can check the decoded image whatever format the chip held.
 */
package com.lanlazo.renbedex.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.tech.IsoDep;

import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriter;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriterSpi;
import com.lanlazo.renbedex.core.Mrz;
import com.lanlazo.renbedex.core.Mrz1Line;
import com.lanlazo.renbedex.core.MrzData;
import com.lanlazo.renbedex.core.RenbeDexSettings;

import device.nfc.DocumentChip;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

import net.sf.scuba.data.Gender;
import net.sf.scuba.tlv.TLVOutputStream;

import nfc.NfcCardOperation;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.encoders.Hex;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * RenbeDexNfcReader reads a stand-in chip (device.nfc.DocumentChip) through Android's IsoDep, as
 * the NFC step hands it the discovered tag. The chips' files are made with JMRTD from data chosen
 * here; the chips answer SELECT and READ BINARY without access control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenbeDexNfcReaderTest {
    /**
     * Application identifier of the passport chips; with it, readsPassportChip gets a
     * ChipData.Icao.
     */
    private static final byte[] ICAO_AID = Hex.decode("A0000002471001");
    /**
     * Application identifier of the licence chip, for which the reader returns ChipData.EuDl.
     */
    private static final byte[] EU_DL_AID = Hex.decode("A00000045645444C2D3031");
    /**
     * Given to the reader's settings for passport chips. Its document number, birth date, expiry
     * date and last field match the DG1 that passportFiles writes.
     */
    private static final MrzData PASSPORT_MRZ = new MrzData("SPECI2021", "650310", "310802", "NLD", "P<", "999999990");

    @Test
    public void readsPassportChip() throws Exception {
        // The chip holds JPEG 2000 here, yet the photo the reader returns must still decode
        // through BitmapFactory to the same 40x50 image.
        byte[][] files = passportFiles(jpeg2000(), FaceImageInfo.IMAGE_DATA_TYPE_JPEG2000);

        // Passport identifiers follow the order passportFiles returns: 0x011E for EF.COM, 0x011D
        // for EF.SOD, 0x0101 for DG1 and 0x0102 for DG2.
        RenbeDexNfcReader.ChipData chipData = read(ICAO_AID, PASSPORT_MRZ,
                files(0x011E, files[0], 0x011D, files[1], 0x0101, files[2], 0x0102, files[3]));

        assertTrue(chipData instanceof RenbeDexNfcReader.ChipData.Icao);
        RenbeDexNfcReader.ChipData.AuthenticationData data = chipData.getAuthenticationData();
        // Files come back as lowercase hex of exactly the bytes served, so any re-encoding by the
        // reader fails these checks.
        assertEquals(Hex.toHexString(files[0]), data.getCom());
        assertEquals(Hex.toHexString(files[1]), data.getSod());
        assertEquals("icao_9303", data.getDataFormat());
        assertEquals(Map.of("dg1", Hex.toHexString(files[2]), "dg2", Hex.toHexString(files[3])), data.getDataGroups());
        // The chip serves no files beyond these four, and both authentication infos come back
        // null.
        assertNull(data.getChipAuthInfo());
        assertNull(data.getActiveAuthInfo());
        assertPhoto(chipData.getPhoto());
    }

    @Test
    public void readsDrivingLicenceChip() throws Exception {
        // EF.COM written by hand: tag 0x60 wraps a 0x5F01 version and a 0x5C tag list. The list
        // holds the same two tags as the passport's EF.COM, and the reader reports them as dg1 and
        // dg6.
        byte[] com = tlv(0x60, concat(tlv(0x5F01, "0100".getBytes()), tlv(0x5C, new byte[] {0x61, 0x75})));
        byte[] dg1 = licenceFile();
        byte[] dg6 = faceFile(jpeg(), FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        // The SOD hashes data groups 1 and 6, which match the identifiers 0x0001 and 0x0006 the
        // files are served under.
        byte[] sod = sod(1, dg1, 6, dg6);

        // Licence chips take a one-line MRZ rather than MrzData. Identifiers 0x001E, 0x001D,
        // 0x0001 and 0x0006 hold EF.COM, EF.SOD, DG1 and DG6.
        RenbeDexNfcReader.ChipData chipData = read(EU_DL_AID, new Mrz1Line("D1NLD15123456789ABCDEFGHIJKLM2"),
                files(0x001E, com, 0x001D, sod, 0x0001, dg1, 0x0006, dg6));

        assertTrue(chipData instanceof RenbeDexNfcReader.ChipData.EuDl);
        RenbeDexNfcReader.ChipData.AuthenticationData data = chipData.getAuthenticationData();
        assertEquals(Hex.toHexString(com), data.getCom());
        assertEquals(Hex.toHexString(sod), data.getSod());
        assertEquals("eu_edl", data.getDataFormat());
        assertEquals(Map.of("dg1", Hex.toHexString(dg1), "dg6", Hex.toHexString(dg6)), data.getDataGroups());
        assertPhoto(chipData.getPhoto());
    }

    @Test
    public void chipWithoutListedDataGroupGivesNotPresent() throws Exception {
        byte[][] files = passportFiles(jpeg(), FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        // EF.COM lists DG2, the chip has none.
        assertReadError("NotPresent", new DocumentChip(ICAO_AID, files(0x011E, files[0], 0x011D, files[1], 0x0101, files[2])));
    }

    @Test
    public void documentLeavingTheReaderGivesConnection() throws Exception {
        byte[][] files = passportFiles(jpeg(), FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        DocumentChip chip = new DocumentChip(ICAO_AID, files(0x011E, files[0], 0x011D, files[1], 0x0101, files[2], 0x0102, files[3]));
        // It leaves while its files are read, after access was gained.
        chip.leaveFieldAfter(12);
        // assertReadError always reads with PASSPORT_MRZ, which matches this chip's DG1.
        assertReadError("Connection", chip);
    }

    // EF.COM (listing DG1 and DG2), EF.SOD, DG1 and DG2 of a passport.
    private static byte[][] passportFiles(byte[] photo, int photoType) throws Exception {
        byte[] com = new COMFile("1.7", "4.0.0", new int[] {0x61, 0x75}).getEncoded();
        byte[] dg1 = new DG1File(new MRZInfo("P<", "NLD", "DE BRUIJN", "WILLEKE LISELOTTE", "SPECI2021", "NLD",
                "650310", Gender.FEMALE, "310802", "999999990")).getEncoded();
        byte[] dg2 = faceFile(photo, photoType);
        // Callers rely on this order: 0 is EF.COM, 1 is EF.SOD, 2 is DG1 and 3 is DG2. The SOD
        // hashes these exact DG1 and DG2 bytes, so neither may change once it is built.
        return new byte[][] {com, sod(1, dg1, 2, dg2), dg1, dg2};
    }

    private static void assertReadError(String mibiError, DocumentChip chip) throws Exception {
        try {
            // fail throws an AssertionError, which the catch below does not take. A read that
            // succeeds therefore fails the test rather than passing.
            new RenbeDexNfcReader(nfcSettings(PASSPORT_MRZ)).read(IsoDep.get(chip.tag()));
            fail("read a chip that should fail");
        } catch (NfcCardOperation.CardReadException e) {
            assertEquals(mibiError, e.getMibiError());
        }
    }

    private static RenbeDexNfcReader.ChipData read(byte[] aid, Mrz mrz, Map<Short, byte[]> files) throws Exception {
        // Each call builds a new chip and a new reader, so no state carries over between reads.
        return new RenbeDexNfcReader(nfcSettings(mrz)).read(IsoDep.get(new DocumentChip(aid, files).tag()));
    }

    private static RenbeDexSettings.Nfc nfcSettings(Mrz mrz) {
        // Only the MRZ varies between tests; the other constructor arguments stay fixed.
        return new RenbeDexSettings.Nfc(new RenbeDexSettings.Nfc.Advanced(null), mrz, true, null);
    }

    /**
     * Takes identifiers and contents in alternating order; for example, files(0x011E, com) maps
     * (short) 0x011E to com. An odd count of arguments throws ArrayIndexOutOfBoundsException, and
     * a repeated identifier keeps its last content.
     */
    private static Map<Short, byte[]> files(Object... idsAndContents) {
        Map<Short, byte[]> files = new HashMap<>();
        for (int i = 0; i < idsAndContents.length; i += 2) {
            // The value goes from Integer to int to short, because a cast cannot unbox and narrow
            // in one step.
            files.put((short) (int) (Integer) idsAndContents[i], (byte[]) idsAndContents[i + 1]);
        }
        return files;
    }

    // The photo put on the chip: 40x50, orange.
    private static BufferedImage face() {
        // A three-byte colour image with no alpha channel, matching the RGB24 colour space that
        // faceFile declares.
        BufferedImage image = new BufferedImage(40, 50, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(230, 120, 30));
        graphics.fillRect(0, 0, 40, 50);
        graphics.dispose();
        return image;
    }

    private static void assertPhoto(byte[] photo) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertEquals(40, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        // The centre pixel comes back as packed ARGB: red in bits 16 to 23, green in 8 to 15, blue
        // in 0 to 7. An exact copy gives 0xFFE6781E, whose red is 0xE6 = 230.
        int pixel = bitmap.getPixel(20, 25);
        // Each channel may differ by up to 7 from (230, 120, 30), which allows for lossy JPEG.
        assertTrue(Math.abs(((pixel >> 16) & 0xFF) - 230) < 8 && Math.abs(((pixel >> 8) & 0xFF) - 120) < 8
                && Math.abs((pixel & 0xFF) - 30) < 8);
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(face(), "jpg", out);
        return out.toByteArray();
    }

    private static byte[] jpeg2000() throws Exception {
        J2KImageWriter writer = new J2KImageWriter(new J2KImageWriterSpi());
        J2KImageWriteParam param = (J2KImageWriteParam) writer.getDefaultWriteParam();
        // Lossless encoding, so the stored pixels stay exactly (230, 120, 30).
        param.setLossless(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the image stream before toByteArray makes sure every encoded byte has reached
        // out.
        try (ImageOutputStream output = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(output);
            writer.write(null, new IIOImage(face(), null, null), param);
        }
        return out.toByteArray();
    }

    private static byte[] faceFile(byte[] image, int imageDataType) throws Exception {
        // Declares 40x50 to match face(). The image data type records in the file whether the
        // bytes are JPEG or JPEG 2000.
        FaceImageInfo imageInfo = new FaceImageInfo(Gender.FEMALE, FaceImageInfo.EyeColor.UNSPECIFIED, 0, 0,
                FaceImageInfo.EXPRESSION_UNSPECIFIED, new int[3], new int[3], FaceImageInfo.FACE_IMAGE_TYPE_BASIC,
                FaceImageInfo.IMAGE_COLOR_SPACE_RGB24, FaceImageInfo.SOURCE_TYPE_UNSPECIFIED, 0, 0,
                new FaceImageInfo.FeaturePoint[0], 40, 50, new ByteArrayInputStream(image), image.length, imageDataType);
        // One face holding one image. The same DG2File encoding also serves as the licence's DG6.
        return new DG2File(Collections.singletonList(new FaceInfo(Collections.singletonList(imageInfo)))).getEncoded();
    }

    // An EU licence's DG1: holder data (nationality and gender present) and one category, B.
    private static byte[] licenceFile() throws Exception {
        // Holder fields are tag-value pairs from 0x5F03 to 0x5F0E, and the date fields go in as
        // hex-decoded bytes.
        byte[] holder = concat(tlv(0x5F03, "NLD".getBytes()), tlv(0x5F04, "DE BRUIJN".getBytes()),
                tlv(0x5F05, "WILLEKE".getBytes()), tlv(0x5F06, Hex.decode("10031965")), tlv(0x5F07, "AMSTERDAM".getBytes()),
                tlv(0x5F08, "NLD".getBytes()), tlv(0x5F09, "F".getBytes()), tlv(0x5F0A, Hex.decode("01022020")),
                tlv(0x5F0B, Hex.decode("01022030")), tlv(0x5F0C, "RDW".getBytes()), tlv(0x5F0E, "5123456789".getBytes()));
        // One category entry: the text B, two hex-decoded dates and empty trailing fields, all
        // separated by semicolons.
        byte[] category = concat("B;".getBytes(), Hex.decode("01022020"), ";".getBytes(), Hex.decode("01022030"), ";;;".getBytes());
        byte[] vehicles = concat(tlv(0x02, new byte[] {1}), tlv(0x87, category));
        // The 0x61 wrapper holds the 0x5F01 version, then the 0x5F02 holder block, then the 0x7F63
        // category block, in that order.
        return tlv(0x61, concat(tlv(0x5F01, "e1-37".getBytes()), tlv(0x5F02, holder), tlv(0x7F63, vehicles)));
    }

    private static byte[] sod(int firstGroup, byte[] first, int secondGroup, byte[] second) throws Exception {
        // LinkedHashMap keeps the groups in the order given, so the first group's hash is put in
        // before the second's.
        Map<Integer, byte[]> hashes = new LinkedHashMap<>();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // digest() resets the MessageDigest after each call, so one instance hashes both files
        // independently.
        hashes.put(firstGroup, digest.digest(first));
        hashes.put(secondGroup, digest.digest(second));
        // Each call makes a new 2048-bit RSA key pair, so every SOD has its own signer.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name signer = new X500Name("CN=Document Signer,C=NL");
        // The certificate is self-signed, with the same name as issuer and subject. It is valid
        // from now for 86,400,000 ms, which is 24 hours.
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(signer,
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86_400_000L), signer, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        // SODFile signs the hash map with the private key and embeds the certificate.
        return new SODFile("SHA-256", "SHA256withRSA", hashes, keys.getPrivate(), certificate).getEncoded();
    }

    private static byte[] tlv(int tag, byte[] value) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // TLVOutputStream writes the length itself, so callers pass only the tag and the value.
        TLVOutputStream tlv = new TLVOutputStream(out);
        tlv.writeTag(tag);
        tlv.writeValue(value);
        // Flushed before the buffer is read, so the whole TLV is in out.
        tlv.flush();
        return out.toByteArray();
    }

    /**
     * Joins the parts in argument order. It declares Exception only because
     * OutputStream.write(byte[]) declares IOException.
     */
    private static byte[] concat(byte[]... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }
}
