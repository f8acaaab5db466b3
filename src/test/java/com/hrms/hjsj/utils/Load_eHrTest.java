package com.hrms.hjsj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Load_eHr.main run as a user runs it: in its own JVM with the jar on its class path, working in a
 * fresh folder, so its target folder c:/hrp2000/ lies under that folder.
 */
public class Load_eHrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A jar holding each name with its own name as content. */
	private File jar(String[] names) throws Exception {
		File jar = new File(tmp.getRoot(), "hrms client.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		for (int i = 0; i < names.length; i++) {
			out.putNextEntry(new ZipEntry(names[i]));
			out.write(names[i].getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		out.close();
		return jar;
	}

	/** Runs the main in dir with the compiled classes and the jar on the class path; returns its output. */
	private String run(File dir, File jar) throws Exception {
		String classes = new File(Load_eHr.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		ProcessBuilder pb = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java", "-cp",
				classes + File.pathSeparator + jar.getPath(), Load_eHr.class.getName() });
		pb.directory(dir).redirectErrorStream(true);
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void unpacksTheJarHoldingHrmsExeUnderItsFolder() throws Exception {
		File jar = jar(new String[] { "hrms.exe", "lib/", "lib/readme.txt", "../outside.txt" });
		File dir = tmp.newFolder("user");
		String out = run(dir, jar);
		assertEquals("hrms.exe", read(new File(dir, "c:/hrp2000/hrms.exe")));
		assertEquals("lib/readme.txt", read(new File(dir, "c:/hrp2000/lib/readme.txt")));
		// An entry whose path leaves the target folder is skipped.
		assertFalse(new File(dir, "c:/outside.txt").exists());
		// Progress goes through the JNLP clipboard stand-in to standard output.
		assertTrue(out, out.contains("extract to " + new File(dir, "c:/hrp2000/hrms.exe").getAbsolutePath()));
	}

	@Test
	public void reportsAndUnpacksNothingWithoutHrmsExe() throws Exception {
		File jar = jar(new String[] { "other.exe" });
		File dir = tmp.newFolder("user");
		String out = run(dir, jar);
		assertTrue(out, out.contains("getJarFileName error:"));
		assertTrue(out, out.contains("extract error:"));
		assertFalse(new File(dir, "c:").exists());
	}
}
