package com.zerog.ia.installer;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

/**
 * RPMRegisterer against Debian's rpm, with stubs/bin first on PATH (the pom sets it) for
 * the older "rpm -ba"; only where rpmbuild is installed and the RPM database is ours (root, as in CI).
 */
public class RPMRegistererTest {
    static int run(String... command) {
        try {
            return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        }
        catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void registersThenRemovesThePackage() {
        assumeTrue(run("rpmbuild", "--version") == 0 && "root".equals(System.getProperty("user.name")));
        String name = "yayg-test-" + ProcessHandle.current().pid();
        RPMSpec spec = new RPMSpec();
        spec.setPackageName(name);
        assertEquals(IAStatus.SUCCESS, RPMRegisterer.registerPackage(spec).getLevel());
        assertEquals(0, run("rpm", "-q", name));
        assertEquals(0, new RPMRegisterer().uninstall(name).length);
        assertEquals(1, run("rpm", "-q", name));
    }
}
