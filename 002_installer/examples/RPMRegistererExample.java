// Plays the caller of RPMRegisterer: records a product in the RPM database as a package without
// files, shows the database entry, then removes it again. Needs rpm and rpmbuild (Debian's rpm
// package), write access to the RPM database (root), and stubs/bin first on PATH for the older
// "rpm -ba". Run from the repository root after the build:
//   PATH=stubs/bin:$PATH java -cp 002_installer/target/installer.jar 002_installer/examples/RPMRegistererExample.java
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.RPMRegisterer;
import com.zerog.ia.installer.RPMSpec;

public class RPMRegistererExample {
    public static void main(String[] args) throws Exception {
        String name = args.length > 0 ? args[0] : "yayg-example";
        RPMSpec spec = new RPMSpec();
        spec.setPackageName(name);
        spec.setSummary("YAYG, registered by the installer example");
        IAStatus status = RPMRegisterer.registerPackage(spec);
        System.out.println("registerPackage: status level " + status.getLevel());
        query(name);
        new RPMRegisterer().uninstall(name);
        System.out.println("uninstall: done");
        query(name);
    }

    static void query(String name) throws Exception {
        Process p = new ProcessBuilder("rpm", "-q", name).redirectErrorStream(true).start();
        System.out.print("rpm -q " + name + ": " + new String(p.getInputStream().readAllBytes()));
        p.waitFor();
    }
}
