/*
 * Round-trips files through ZipCompress and ZipDecompress, with and without a password, and checks
 * their result codes. The checks cover encryption detection, the wrong-password result, a name
 * that already exists, refusal of an entry whose path leaves the target folder, and failure when
 * the output folder is missing. The AsyncTask is a do-nothing task that is never executed; it is
 * only handed to compress and decompress. One progress list collects each reported percentage, is
 * checked to stay within 0 to 1, and is cleared between the compress and decompress phases.
 */
package com.quatalio.app.android.timelyInfo.compressfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.quatalio.app.android.timelyInfo.compressfunction.compress.ZipCompress;
import com.quatalio.app.android.timelyInfo.compressfunction.decompress.ZipDecompress;
import com.quatalio.app.android.timelyInfo.compressfunction.utils.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    };
    private final List<Float> progress = new ArrayList<>();
    /**
     * Only the percent is kept; the count argument is ignored.
     */
    private final ProgressCallback callback = (percent, count) -> progress.add(percent);

    /**
     * One top-level file and one folder holding a file, so the archive must keep the nested path
     * docs/b.txt.
     */
    private List<String> sources() throws Exception {
        File a = tmp.newFile("a.txt");
        Files.write(a.toPath(), "alpha".getBytes());
        File dir = tmp.newFolder("docs");
        Files.write(new File(dir, "b.txt").toPath(), "beta".getBytes());
        return Arrays.asList(a.getPath(), dir.getPath());
    }

    @Test
    public void compressAndDecompressWithAndWithoutPassword() throws Exception {
        List<String> src = sources();
        ZipCompress zip = new ZipCompress();
        zip.setProgressCallback(callback);
        File out = tmp.newFolder("out");
        assertEquals(Constants.CompressResult.Success, zip.compress(src, "plain", out.getPath(), task));
        // Compressing again with the same name into the same folder returns
        // FailedReasonIsZipFileExist.
        assertEquals(Constants.CompressResult.FailedReasonIsZipFileExist, zip.compress(src, "plain", out.getPath(), task));
        // This overload takes the password before the task.
        assertEquals(Constants.CompressResult.Success, zip.compress(src, "secret", out.getPath(), "pw", task));
        for (float p : progress) assertTrue("progress " + p, p >= 0 && p <= 1);

        // The given name gets ".zip" appended, so "plain" becomes out/plain.zip.
        File plain = new File(out, "plain.zip"), secret = new File(out, "secret.zip");
        assertEquals(Constants.EncryptedResult.NO, ZipDecompress.isEncrypted(plain));
        assertEquals(Constants.EncryptedResult.YES, ZipDecompress.isEncrypted(secret));
        ZipDecompress unzip = new ZipDecompress();
        progress.clear();
        unzip.setProgressCallback(callback);
        File x = tmp.newFolder("x");
        assertEquals(Constants.DeCompressResult.Success, unzip.decompress(plain, null, x.getPath(), task));
        assertEquals("beta", new String(Files.readAllBytes(new File(x, "docs/b.txt").toPath())));
        // A wrong password must report FailedReasonIsWrongPassword. It goes to its own folder so
        // anything it writes can't affect the folder z checked next.
        assertEquals(Constants.DeCompressResult.FailedReasonIsWrongPassword, unzip.decompress(secret, "bad", tmp.newFolder("y").getPath(), task));
        File z = tmp.newFolder("z");
        assertEquals(Constants.DeCompressResult.Success, unzip.decompress(secret, "pw", z.getPath(), task));
        assertEquals("alpha", new String(Files.readAllBytes(new File(z, "a.txt").toPath())));
        for (float p : progress) assertTrue("progress " + p, p >= 0 && p <= 1);
    }

    @Test
    public void zipSlipEntryIsRefusedBeforeAnythingIsWritten() throws Exception {
        // The archive is built with java.util.zip because its single entry "../escaped.txt" points
        // one level above the target t, that is, at the temporary root.
        File evil = tmp.newFile("evil.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(evil))) {
            zos.putNextEntry(new ZipEntry("../escaped.txt"));
            zos.write("x".getBytes());
            zos.closeEntry();
        }
        ZipDecompress unzip = new ZipDecompress();
        unzip.setProgressCallback(callback);
        assertEquals(Constants.DeCompressResult.FailedReasonIsSourceFileWrong,
                unzip.decompress(evil, null, new File(tmp.getRoot(), "t").getPath(), task));
        // The refusal must come before any write, so nothing may appear at the escaped path.
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
    }

    @Test
    public void compressReportsTheFailureOfZip4jsThread() throws Exception {
        ZipCompress zip = new ZipCompress();
        zip.setProgressCallback(callback);
        // None of the folders in this path exist, so the write fails and compress must report
        // FailedReasonIsOther rather than Success.
        String missingDir = new File(tmp.getRoot(), "no/such/dir").getPath();
        assertEquals(Constants.CompressResult.FailedReasonIsOther, zip.compress(sources(), "a", missingDir, task));
    }
}
