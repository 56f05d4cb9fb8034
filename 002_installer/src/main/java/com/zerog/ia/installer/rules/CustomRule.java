/*
 * A rule whose answer comes from user-supplied code: a class named by clientClassFullName that
 * implements CustomCodeRule and is shipped in a JAR or ZIP archive. At build time,
 * zipCustomCodeSelf copies every file entry of that archive, plus any listed dependencies, into
 * the archive the ZipEngine is building. At run time, checkSelf sets the shared proxy on
 * CustomCodeRule, gets a cached instance of the class through getCodeRule and instantiateCodeRule,
 * and returns its evaluateRule() result. At design time the rule always passes. Both display and
 * permission depend on the requiredPermissions feature flag.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.CustomCodeRuleProxy;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.ResourceUser;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.ZipEngine;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.DesignerRegistry;
import unnamed.BuildMessages;
import unnamed.CustomRuleServices;
import unnamed.CustomRuleUIServices;
import unnamed.DependencyArchiver;
import unnamed.Features;

/**
 * This is an example of a Rule that is configurable by the user. A
 * set of classes that fulfill the interface defined by
 * com.zerog.ia.api.CustomCodeRule has to be supplied. These classes
 * are zipped into a JAR file. At runtime, these classes are
 * instantiated again and the evaluateRule() method is called.
 */

public final class CustomRule extends Rule implements ResourceUser
{
    /**
     * The file name of the archive, inside the directory that accessPath points to.
     */
    private String resourceFileName;

    /**
     * May contain variables; getClientClassFullName substitutes them on every read.
     */
    private String clientClassFullName;

    /**
     * Stored in the path manager's access-path form; getResourcePath turns it back into a plain
     * path.
     */
    public String accessPath;

    public static int installCount = 0;

    public static long requiredPermissions = Features.ADVANCED_RULES;

    /**
     * Static, so all CustomRule instances share one proxy, and each new instance replaces it.
     */
    public static CustomCodeRuleProxy codeRuleProxy = null;
    
    /**
     * Transient, so it is not saved with the rule; getCodeRule loads it again on first use.
     */
    private transient CustomCodeRule codeRule;
    
    /**
     * Passed to DependencyArchiver when the archive is built; null means no dependencies are
     * added.
     */
    private Vector dependencies;


    static
    {
	DesignerRegistry.register(CustomRule.class,
		  "Evaluate Custom Rule", null);

    }

    public CustomRule()
    { super();
      // Each construction replaces the shared proxy for every existing rule with a new proxy
      // holding fresh service objects.
      codeRuleProxy = new CustomCodeRuleProxy(new CustomRuleServices(), new CustomRuleUIServices());
    }

    static public boolean isCompatibleWith(InstallPiece ip)
    {
        return true;
    }

    public String getVisualNameSelf()
    { String clientClass = this.getClientClassFullName();
      // A null or blank class name is shown as a placeholder, so the designer still gets a
      // readable name.
      if (null == clientClass || clientClass.trim().equals(""))
      { clientClass = "<No custom code class specified>";
      }

      return ("Evaluate Custom Rule: " + clientClass);
    }

    public void zipCustomCodeSelf(ZipEngine zipper) {
        zipCodeArchive(zipper);
        if (getDependencies() != null) {
        	// Merge mode decides which DependencyArchiver method adds the dependencies.
        	if (ZGPathManager.getInstance().isMergeModeActive())
        		DependencyArchiver.addMergedDependencies(zipper, this, getDependencies());
        	else
        		DependencyArchiver.addDependencies(zipper, this, getDependencies());
        }
    }

    public boolean checkSelf(Hashtable variablesSnapshot) {
	// Starts as true, so at design time, and after any failure to load or run the client class,
	// the rule passes.
	boolean result = true;
	if (!Beans.isDesignTime())
	{ 
	    try {
			// Hand the proxy to CustomCodeRule before the client code runs.
			CustomCodeRule.setCustomCodeRuleProxy(codeRuleProxy);
	    	result = getCodeRule().evaluateRule();
	    } catch (ClassNotFoundException cnfe) {
	    	System.err.println("Evaluate Custom Rule");
			System.err.println(cnfe + " class " + getClientClassFullName() + " unavailable.");
	    } catch (java.lang.RuntimeException rte) {
	    	System.err.println("Evaluate Custom Rule");
			System.err.println("    class " + getClientClassFullName() +
				".install() runtime exception:");
	    	rte.printStackTrace();
	    } catch (java.lang.Throwable t) {
	    	System.err.println("Evaluate Custom Rule");
			System.err.println("    class " + getClientClassFullName() +
				".install() Unexpected Fatal Error:");
			t.printStackTrace();
	    }
	}
	
	return result;
    }
    
    /**
     * Loads and instantiates the named CustomCodeRule class.
     *
     * @param classFullName full class name for the class that we wish to load.
     * @return an instance of the particular code rule.
     */
    static private CustomCodeRule instantiateCodeRule(String classFullName)
    	throws ClassNotFoundException {
        Object anObject = null;
	try {
          // The ClassNotFoundException thrown here is caught by the Throwable handler below, so it
          // is logged again and rethrown carrying the null or empty name.
          if (null == classFullName || classFullName.equals("")) {
	      System.err.println("Evaluate Custom Rule: ");
	      System.err.println("    no client class was specified, or we haven't been initialized yet.");
	      throw new ClassNotFoundException();
	  }
	  // The class needs a public no-argument constructor; every failure is logged and turned into
	  // a ClassNotFoundException, so the caller handles only one exception type.
	  anObject = (Class.forName(classFullName)).newInstance();
	} catch (NoClassDefFoundError ncdfe) {
	  throw (new ClassNotFoundException(classFullName));
	} catch (InstantiationException ie) {
	  System.err.println("Evaluate Custom Rule: ");
	  System.err.println("    " + classFullName + " is an interface or an abstract class.");
	  throw (new ClassNotFoundException(classFullName));
	} catch (IllegalAccessException iae) {
	  System.err.println("Evaluate Custom Rule: ");
	  System.err.println("    " + classFullName + " or its default constructor is not public");
	  throw (new ClassNotFoundException(classFullName));
	} catch (java.lang.Throwable t) {
	  System.err.println("Evaluate Custom Rule: ");
	  System.err.println("    " + classFullName + " was unable to be loaded: " + t);
	  throw (new ClassNotFoundException(classFullName));
	}
	// A class that loads but does not implement CustomCodeRule is rejected in the same way.
	if (anObject instanceof CustomCodeRule) {
	  return((CustomCodeRule)anObject);
	}
	else {
	  System.err.println("Evaluate Custom Rule: ");
	  System.err.println("    " + classFullName + " does not implement com.zerog.ia.pub.CustomCodeRule");
	  throw (new ClassNotFoundException(classFullName));
	}
    }
    
	private CustomCodeRule getCodeRule()
    	throws ClassNotFoundException {
		// A failed load leaves codeRule null, so the next check tries again; a successful instance
		// is reused, so a later change to the substituted class name has no effect.
		if (codeRule == null) {
			codeRule = instantiateCodeRule(getClientClassFullName());
		}
		return codeRule;
	}
	
	private void zipCodeArchive(ZipEngine zipper) {
		ZipFile codeRuleClassesZipFile = null;
        try {
			// Without an archive path, an error is reported, nothing is copied and the build goes
			// on.
			if (getResourcePath() == null) {
			    BuildMessages.getInstance().reportError(getVisualNameSelf() + ": No code archive was selected!", false);
			} else {
				// The stored path is substituted before it is joined with the archive's file name.
				File codeRuleClassesFile = new File(InstallPiece.pathManager.getSubstitutedFilePath(accessPath), getResourceName());

				codeRuleClassesZipFile = new ZipFile(codeRuleClassesFile);
	
			    Enumeration zipEnum = codeRuleClassesZipFile.entries();
			    ZipEntry entry = null;
			    InputStream entryStream = null;
			    while (zipEnum.hasMoreElements()) {
					entry = (ZipEntry) zipEnum.nextElement();
					// Directory entries are skipped; only files are copied, each under its
					// original entry name.
					if (!entry.isDirectory()) {

					    entryStream = codeRuleClassesZipFile.getInputStream(entry);

					    // Entries are stored deflated, with the size left unspecified
					    zipper.addStreamEntry(entry.getName(), entryStream, ZipEntry.DEFLATED, -1L);

					    // On an IOException the catch closes the zip file, and this stream with it.
					    entryStream.close();
					    entryStream = null;
					}
					entry = null;
			    }
			    zipEnum = null;
			    codeRuleClassesZipFile.close();
			    // Setting the reference to null after closing tells the catch block below that
			    // there is nothing left to close.
			    codeRuleClassesZipFile = null;
			}
		} catch (IOException ioe) {
			// On an error the archive is closed, and a second failure during that close is
			// ignored; a file error naming the archive and its substituted path is then reported.
			if (codeRuleClassesZipFile != null) {
			    try {codeRuleClassesZipFile.close();} catch (IOException e) {}
			}
			String logicalFileName = null;
			String filePath = null;
			String message = null;
			if (getResourcePath() == null) {
			    message = "No code archive was selected!";
			    BuildMessages.getInstance().reportError(getVisualNameSelf() + ": " + message, false);
			} else {
				message = "There was an I/O error storing the classes.";
			    ioe.printStackTrace();
			    logicalFileName = getResourceName();
		        filePath = InstallPiece.pathManager.getSubstitutedFilePath(getResourcePath());
			    BuildMessages.getInstance().reportFileError(getVisualNameSelf(), logicalFileName, filePath, message);
			}
		}
	}
    
    public static boolean canBeDisplayed()
    { return Features.isEnabled(requiredPermissions);
    }

    public boolean hasInstallPermissions()
    { return Features.isEnabled(requiredPermissions);
    }

    /**
     * The suffix test ignores case, so "Rules.JAR" and "x.zip" both count, while null or any other
     * name gives false.
     */
    public boolean isArchiveFile(String filename)
    { boolean isArchive = false;
      if (null != filename)
      { String lowerCaseFilename = filename.toLowerCase();
        if (lowerCaseFilename.endsWith(".jar")
            || lowerCaseFilename.endsWith(".zip"))
        { isArchive = true;
        }

      }
      return isArchive;
    }
    
    public String getResourcePath() {
		return InstallPiece.pathManager.restorePath(this.accessPath);
    } 

    public String getResourceName() {
		return this.resourceFileName;
    }
    
    public void setResourceName(String fileName) {
    	this.resourceFileName = fileName;
    }

    public static String[] getSerializableProperties() {
      // The names resourcePath and resourceName match the getter and setter pairs below, not field
      // names.
      return new String[]{"clientClassFullName",
			  "resourcePath",
			  "resourceName",
        		      "dependencies"};
    }

    public void setResourcePath(String path)
    {
    	// The path is converted to access-path form before it is stored, and getResourcePath
    	// reverses this.
    	this.accessPath = ZGPathManager.getInstance().createPathBasedOnAccessPath(path);
    }

    public String getClientClassFullName()
    { return InstallPiece.variableSubstitutor.substitute(this.clientClassFullName);
    }

    public void setClientClassFullName(String s)
    { this.clientClassFullName = s;
    }

	public Vector getDependencies() {
		return dependencies;
	}

	public void setDependencies(Vector dependencies) {
		this.dependencies = dependencies;
	}


}
