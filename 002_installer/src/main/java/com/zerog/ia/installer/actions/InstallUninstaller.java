package com.zerog.ia.installer.actions;

import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Uninstallable;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.LAXPropertyData;

import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.PlatformFile;
import unnamed.InstallerAction;
import unnamed.SystemDirectories;
import unnamed.PlatformSupport;
import unnamed.FileAttributes;
import unnamed.DesignerRegistry;
import unnamed.VersionFormatter;
import unnamed.Features;
import unnamed.UIModes;
import unnamed.LaunchOptions;
import unnamed.ArchiveBuilder;

public class InstallUninstaller extends MakeExecutable implements InstallerAction, Uninstallable {
	private static boolean installing = false;
	private File macJavaDir = null;

	private boolean featureUninstallEnabled = false;

	private int installStage = 0;

	static {
		DesignerRegistry.register(InstallUninstaller.class, "Create Uninstaller", "com/zerog/ia/designer/images/actions/uninstallerIcon.png");
		installing = false;
	}

	/**
	* Return a list of all of the properties for this object which can be set through
	* the designer (therefore, all of the getter/setter pairs).  Used to persist
	* the installer across multiple sessions of the designer.
	*
	* @return A String[] containing the names of the serializable properties.
	*/
	public static String[] getSerializableProperties() {
		return new String[]{"installer","unixPermissions","overrideUnixPermissions","guiLauncher", "propertyList", "shouldUninstall", "destinationName", "executableIcon", "featureUninstallEnabled"};
	}

	public static boolean isInstalling() {
		return installing;
	}

	public boolean getFeatureUninstallEnabled() {
		return Features.isEnabled(Features.FEATURE_UNINSTALL) && featureUninstallEnabled;
	}

	public void setFeatureUninstallEnabled(boolean featureUninstallEnabled) {
		this.featureUninstallEnabled = featureUninstallEnabled;
	}

	// Only the first stage evaluates the rules
	public boolean checkRulesSelf(Hashtable varHash) {
		boolean result = true;
		if (installStage == 0) {
			result = super.checkRulesSelf(varHash);
		}
		return result;
	}

	// Intentionally does nothing for the uninstaller.
	public void setUninstallOtherFiles(boolean otherFiles) {
	}

	public InstallUninstaller(boolean isLAXNT) {
		this();
	}

	public InstallUninstaller() {
		super();

		setDestinationName("Uninstall $PRODUCT_NAME$");
	}

	public void setInstaller(Installer installer) {
		super.setInstaller(installer);

		installer.setUninstaller(this);

		// Ensure that our setting of the authentication flag tracks the one in the build settings
		if (Beans.isDesignTime() && installer.getBuildSettings() instanceof BuildSettings) {
			setShouldAuthenticate(((BuildSettings)installer.getBuildSettings()).getWantAuthenticationMacOSX());
		}
	}

	public void setIsDefault(boolean isDefault) {
	}

	public String getVisualNameSelf() {
		String defaultName = "Create Uninstaller: <No name specified>";
		if (Beans.isDesignTime()) {
			try {
				String rtn = getDestinationName();
				if (rtn == null || rtn.trim().equals("")) {
					rtn = defaultName;
				}
				return rtn;
			} catch (Exception e) {
				return defaultName;
			}
		} else {
			return super.getVisualNameSelf();
		}
	}

	// Called once to build the uninstaller and a second time to copy
	// the native resources.
	public IAStatus installSelf() throws Exception  {
		if(!checkRules()) {
			return null;
		}

		IAStatus result = new IAStatus(this, IAStatus.INFO);

		installing = true;

		result.setActionDescription("Install Uninstaller:      " + InstallPiece.variables.substitute("$PRODUCT_NAME$") + " (Install All Uninstaller Components)");

		this.currentInstaller = getInstaller();

		if (installStage == 1) {
			installStage++;

			result.setReportLevel(-2); // Very low

			this.installComponents(result);

			installing = false;
			return result;
		} else if (installStage == 0){

			IAStatusLog.getInstance().addStatus(result);

			installStage++;

			this.buildUninstaller(result);

			installing = false;
			return result;
		} else{
			// Any further call does nothing
			installing = false;
			return null;
		}
	}

	public String getLogDescription() {
		return "Install Uninstaller:      " + InstallPiece.variables.substitute("$PRODUCT_NAME$") + " (Install All Uninstaller Components)";
	}

	private void installComponents(IAStatus result) {
		try {
			copyNativeLaunchers();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("InstallUninstaller: couldn't copy native uninstaller resources!");
			System.err.println("InstallUninstaller: some native action will fail to uninstall.");
			result.addMessage("Error copying native uninstaller resources. Some native actions may fail to uninstall.", IAStatus.ERROR);
		}

		// The install's status log is written at exit, into the install folder: it goes at uninstall too.
		Action.uninstallLog.addEntry("file", this.getInstallComponent(), IAStatusLog.getInstance().getLogFilePath(), true);
		Action.uninstallLog.addEntry("file", this.getInstallComponent(), Action.uninstallLog.getLogFilePath(), true);

		this.getInstaller().postinstallUninstaller();

		try{
			this.writeInstallLog();
		} catch (Exception e) {
			System.err.println("InstallUninstaller: couldn't copy install log!");
			System.err.println("InstallUninstaller: can't install uninstaller.");
			result.addMessage("Error generating uninstaller log file. Uninstall will fail.", IAStatus.ERROR);
		}
	}

	private Properties buildProperties(IAStatus result) {
		Installer installer = this.getInstaller();

		Properties p = new Properties();

		// Where are we, relative to the root?
		p.put("uninstallerDirDepth", Integer.toString(this.getUninstallerDirDepth()));

		// What is the current locale for the installer?
		p.put("locale", ExternalPropertyLoader.getDefaultLocale().toString());

		p.put("featureUninstallEnabled",(new Boolean( this.featureUninstallEnabled ) ).toString()) ;

		p.put("uninstallerComponentId", this.getComponentUniqueId());

		this.addJrePath(p);

		this.addInstallerProperties(p);

		return p;
	}

	private String getComponentUniqueId() {
		return this.getInstallComponent().getUniqueId().toString();
	}

	/**
	* Records the location of the bundled JRE, unless this is a merge module.
	*/
	private void addJrePath(Properties p) {
		if ( getInstaller().getIsMergeModule() ) {
			return;
		}
		String bundledJREDestPathRoot = getInstaller().getBundledJREDestPathRoot();
		if(bundledJREDestPathRoot != null) {
			p.put("jrePath", PlatformFile.canonicalPathOf(new File(bundledJREDestPathRoot)).toString());
		}
	}

	private void addInstallerProperties(Properties p) {
		Installer installer = this.getInstaller();

		p.put("product_id", installer.getInstallerInfoData().getProductID().toString());
		// the uninstaller's panels name the product ($PRODUCT_NAME$, see Uninstaller.loadProperties)
		p.put("productName", installer.getInstallerInfoData().getProductName());

		p.put("version", VersionFormatter.format(installer.getInstallerInfoData()));

		// Store the user install dir for future UserInstallDir variable substitutions
		p.put("userInstallDir", InstallPiece.variables.substitute("$USER_INSTALL_DIR$"));

		InstallFrameConfigurator iFC = installer.getInstallFrameConfigurator();

		// Set the modes matching the ones on the installer
		int prefUIMode = LaunchOptions.getUIMode();
		if ((prefUIMode == 1 || prefUIMode == 2 || installer.getIsMergeModule())) { 
			prefUIMode = UIModes.getDefaultMode();
		}
		p.put("preferredUIMode", Integer.toString(prefUIMode));

		if (installer.getSupportsAWTUI() || installer.getSupportsSwingUI()) {
			if (iFC.getBevelDecoration()) {
				p.put("bevelDecoration", "true");
			}

			p.put("defaultUserSplashPath", installer.getUserSplashPath());
			p.put("defaultUserSplashName", installer.getUserSplashName());

			p.put("decorationType",""+iFC.getDecorationType());

			if (iFC.getDecorationType() == 1) {
				p.put("panelImagePath", installer.getPanelImagePath());
				p.put("panelImageName", installer.getPanelImageName());

				p.put("progressPanelImagePath", installer.getInstallProgressImagePath());
				p.put("progressPanelImageName", installer.getInstallProgressImageName());
			}

			if (iFC.getUseBackgroundImage() && installer.getSupportsSwingUI()) {
				p.put("backgroundImagePath", iFC.getBackgroundImagePath());
				p.put("backgroundImageName", iFC.getBackgroundImageName());
			}
			
			if (iFC.getDecorationType() == 2) {
			
		
				if (iFC.getUseLabelBackgroundImage()) {	
					p.put("labelBackgroundImagePath", iFC.getLabelBackgroundImagePath());
					p.put("labelBackgroundImageName", iFC.getLabelBackgroundImageName());
				}
				
				
				p.put("currentLabelIconPath", iFC.getCurrentLabelIconPath());
				p.put("currentLabelIconName", iFC.getCurrentLabelIconName());
								
				p.put("previousLabelIconPath", iFC.getPreviousLabelIconPath());
				p.put("previousLabelIconName", iFC.getPreviousLabelIconName());
				
				p.put("futureLabelIconPath", iFC.getFutureLabelIconPath());
				p.put("futureLabelIconName", iFC.getFutureLabelIconName());

			}
			
		}
	}

	// Copies the native helper executables into the uninstaller's resource directory.
	private void copyNativeLaunchers() throws IOException {
		String binDir = SystemDirectories.getBinDirectory().getAbsolutePath() + File.separator;
		String rsrcDir = this.getDestinationPath() + "resource" + File.separator;

		String launchHelperPath = PlatformSupport.getNativeDirectory().getAbsolutePath() + File.separator + "ZGWin32LaunchHelper.exe";
		if ((new File(launchHelperPath)).exists()) {
			File launchHelperLocation = new File(rsrcDir, "ZGWin32LaunchHelper.exe");
			CopyFile.copyPath(launchHelperPath, launchHelperLocation.getAbsolutePath(), this.currentInstaller);

			Action.uninstallLog.addEntry("file", this.getInstallComponent(), launchHelperLocation.getAbsolutePath(), true);
		}

		String[] fileNames = new String[1];

		fileNames[0] = "invoker.exe";
		for (int x = 0; x < fileNames.length; x++) {
			if ((new File(binDir + fileNames[x])).exists()) {
				CopyFile.copyPath(binDir + fileNames[x], rsrcDir + fileNames[x], this.currentInstaller);

				Action.uninstallLog.addEntry("file", this.getInstallComponent(), rsrcDir + fileNames[x], true);
			}
		}
	}

	private void writeInstallLog() throws Exception {
	}

	private void buildUninstaller(IAStatus result) {
		long mostRecentFileTime = -1;

		if (this.getInstaller().getFileModificationTimestampBehavior() == 2) {
			mostRecentFileTime = this.getInstaller().getFileModificationTimestamp();
		}

		Vector installables = new Vector();
		Vector zipPathsRaw = new Vector();
		File zipPaths[] = null;

		String uninstallerResources[] = new String[6];

		uninstallerResources[0] = PlatformSupport.findArchive("com/zerog/ia/uninstaller/UnInstaller.class");
		uninstallerResources[1] = PlatformSupport.findArchive("com/zerog/ia/installer/Main.class");
		uninstallerResources[2] = PlatformSupport.findArchive("i18nresources/custom_en");
		uninstallerResources[3] = PlatformSupport.findArchive("com/zerog/ia/installer/images/introImage.png");

		// add LAX launcher classes to the bundle
		uninstallerResources[4] = PlatformSupport.findArchive("com/zerog/lax/LAX.class");
		uninstallerResources[5] = PlatformSupport.findArchive("com/zerog/ia/platform/SysJD.class");

		// Build collection of 'source' file paths
		for (int x = 0; x < uninstallerResources.length; x++) {
			if (uninstallerResources[x] != null) {
				if (!zipPathsRaw.contains(uninstallerResources[x])) {
					zipPathsRaw.addElement(uninstallerResources[x]);
				}
				uninstallerResources[x] = null;
			}
		}

		// Create array of source zip/directories
		int numZips = zipPathsRaw.size();
		if (numZips > 0) {
			zipPaths = new File[numZips];
			for (int x = 0; x < numZips; x++) {
				String currPathStr = (String) zipPathsRaw.elementAt(x);
				zipPaths[x] = new File(currPathStr);
			}
		} else {
			System.err.println("InstallUninstaller: Unable to find zip to retrieve classes from!");
			result.addMessage("Unable to retrieve uninstaller classes from Installer ZIP", IAStatus.ERROR);
		}

		// Manifests for the uninstaller archive
		InputStream manifestStream = null;
		InputStream ccManifestStream = null;
		File macAppFile = null;

		manifestStream = PlatformSupport.openResource("uninstallmanifest.txt");
		ccManifestStream = PlatformSupport.openOptionalResource("cc/manifest", false);

		// Extras
		Vector extras = new Vector();

		ExternalPropertyLoader propertyLoader = this.currentInstaller.getExternalPropertyLoader();
		String localePropertiesString = propertyLoader.getResourcePath(false);
		String defaultLocaleString = propertyLoader.getResourcePathFor(false, "en", "", "");
		String localeCustomString = propertyLoader.getResourcePath(true);
		String defaultLocaleCustomString = propertyLoader.getResourcePathFor(true, "en", "", "");

		if(!propertyLoader.getCurrentLocale().toString().equals(new Locale("en", "").toString())) {
			extras.addElement(localePropertiesString);
			extras.addElement(localeCustomString);
		}

		extras.addElement(defaultLocaleString);
    	extras.addElement(defaultLocaleCustomString);

    	InstallFrameConfigurator iFC = this.currentInstaller.getInstallFrameConfigurator();

    	// background image
    	extras.addElement(PlatformSupport.resolveResource(
    		iFC.getBackgroundImagePath(),
    		iFC.getBackgroundImageName(),
    		true));

    	// panel image, or label background image
    	extras.addElement(iFC.getDecorationType() == 1 ?
    		PlatformSupport.resolveResource(
    		this.currentInstaller.getPanelImagePath(),
    		this.currentInstaller.getPanelImageName(),
    		true)
    		:
    		PlatformSupport.resolveResource(
    		iFC.getLabelBackgroundImagePath(),
    		iFC.getLabelBackgroundImageName(),
    		true));

    	extras.addElement(PlatformSupport.resolveResource(
   			iFC.getCurrentLabelIconPath(),
   			iFC.getCurrentLabelIconName(),
    		true));

    	extras.addElement(PlatformSupport.resolveResource(
    		iFC.getPreviousLabelIconPath(),
    		iFC.getPreviousLabelIconName(),
    		true));

    	extras.addElement(PlatformSupport.resolveResource(
    		iFC.getFutureLabelIconPath(),
    		iFC.getFutureLabelIconName(),
    		true));

    	extras.addElement(PlatformSupport.resolveResource(
    		this.currentInstaller.getUserSplashPath(),
    		this.currentInstaller.getUserSplashName(),
    		true));

    	String[] extrasNames = new String[extras.size()];
    	extras.copyInto(extrasNames);

		// Make the Stream to write the ZIP to
		File zip = null;
	    if (PlatformSupport.isMacOSX && this.getGuiLauncher()) {
		    // If we need to to build a .app directory around the Uninstaller.jar
		    // Build the contents of the .app
		    if (PlatformSupport.hasMacAppBundle()) {
		    	String jarPath = PlatformSupport.getMacAppBundlePath();
		    	if (jarPath != null) {
					try {
						buildAppBundle = true;

						File macOSXutilDir = new File(jarPath);

						File macOSXutilRoot = new File(macOSXutilDir, "Contents/");
						File macOSXutilDirExec = new File(macOSXutilRoot, "MacOS/");
						File macOSXutilDirRes = new File(macOSXutilRoot, "Resources/");

						// .app
						macAppFile = new File(this.getDestinationPath(), getExecutableName() + ".app");
						File contents = new File(macAppFile, "Contents/");
						File dirExec = new File(contents, "MacOS/");
						File dirRes = new File(contents, "Resources/");

						dirExec.mkdirs();
						dirRes.mkdirs();

						// Localized strings
						FilenameFilter lproj = new FilenameFilter() {
							public boolean accept(File dir, String name) {
								return (new File(dir, name)).isDirectory() && name.endsWith(".lproj");
							}
						};

						FilenameFilter uninstallStrings = new FilenameFilter() {
							public boolean accept(File dir, String name) {
								File file = new File(dir, name);
								return (file.isFile() && name.startsWith("Uninstall"));
							}
						};

						String[] list = macOSXutilDirRes.list(lproj);
						File rlprojDir = null;
						File lprojDir = null;
						if (list != null) {

							//Copy the locale resources
							for (int i = 0; i < list.length; i++) {
								rlprojDir = new File(macOSXutilDirRes, list[i]);
								lprojDir = new File(dirRes, list[i]);

								lprojDir.mkdirs();

								String[] files = rlprojDir.list(uninstallStrings);

								for (int k = 0; k < files.length; k++) {
									File rstrings = new File(rlprojDir, files[k]);
									File lprojStrings = new File(lprojDir, "Localizable.strings");

									CopyFile.copyFile(rstrings, lprojStrings);

									setFileModificationTimestamp(lprojStrings, mostRecentFileTime);
								}
							}
						}


						// PkgInfo
						File rpkginfo = new File(macOSXutilRoot, "PkgInfo");
						File pkginfo = new File(contents, "PkgInfo");

						CopyFile.copyFile(rpkginfo, pkginfo);

						setFileModificationTimestamp(pkginfo, mostRecentFileTime);

						// Launcher stub
						list = macOSXutilDirExec.list();
						File rexec = new File(macOSXutilDirExec, list[0]);
						File exec = new File(dirExec, this.getExecutableName());

						CopyFile.copyFile(rexec, exec);

						setFileModificationTimestamp(exec, mostRecentFileTime);

						// Info.plist
						File infoPlist = new File(contents, "Info.plist");
						writeInfoPlist(new FileOutputStream(infoPlist), true);

						setFileModificationTimestamp(infoPlist, mostRecentFileTime);

						// icns icon
						String iconSrc   = "Contents" + FileAction.sep + "LaunchAnywhere.icns";
						String iconDest  = dirRes.getAbsolutePath() + FileAction.sep + "Authenticator.icns";

						copyIcon(iconSrc, iconDest);

						setFileModificationTimestamp(dirRes.getAbsolutePath() + FileAction.sep + "Authenticator.icns", mostRecentFileTime);


						// MainMenu.nib
						File rAuthenticatornib = new File(macOSXutilDirRes, "MainMenu.nib");
						File authenticatornib = new File(dirRes, "MainMenu.nib");

						authenticatornib.mkdirs();

						String[] nibEntries = rAuthenticatornib.list();
						for (int i = 0; i < nibEntries.length; i++) {

							File Rnibentry = new File(rAuthenticatornib, nibEntries[i]);
							File nibentry = new File(authenticatornib, nibEntries[i]);

							CopyFile.copyFile(Rnibentry, nibentry);

							setFileModificationTimestamp(nibentry, mostRecentFileTime);
						}

						// .tiffs, .tifs, .pngs, .jpgs, .jpegs, .gifs
						FilenameFilter images = new FilenameFilter() {
							public boolean accept(File dir, String name) {
								File imageFile = new File(dir, name);
								if (imageFile.isFile()) {
									String testName = name.toLowerCase();
									return (testName.endsWith(".tif") || testName.endsWith(".tiff") || testName.endsWith(".png") || testName.endsWith(".jpg") || testName.endsWith(".jpeg") || testName.endsWith(".gif"));
								} else {
									return false;
								}
							}
						};

						String[] picturesfilesList = macOSXutilDirRes.list(images);

						int i = 0;
						for (i = 0; i < picturesfilesList.length; i++) {
							File Rsrc = new File(macOSXutilDirRes, picturesfilesList[i]);
							File dst = new File(dirRes, picturesfilesList[i]);
							CopyFile.copyFile(Rsrc, dst);
							setFileModificationTimestamp(dst, mostRecentFileTime);
						}

						if (i > 2) {
							buildAppBundle = true;
						}

						// fix permissions inside the .app
						setExecutablePermissions(this.getDestinationPath() + FileAction.sep + this.getDestinationName() + "/Contents/Resources/");

						if (this.getOverrideUnixPermissions()) {
							FileAttributes.getInstance().apply(PlatformFile.canonicalPathOf(macAppFile), new int[]{0,1}, new String[]{this.getUnixPermissions(),PlatformSupport.getFileOwner()}, true);
						} else {
							FileAttributes.getInstance().apply(PlatformFile.canonicalPathOf(macAppFile), new int[]{0,1}, new String[]{"775",PlatformSupport.getFileOwner()}, true);
						}

					} catch (IOException e) {
						e.printStackTrace();
						System.err.println("Unable to copy the Authenticator to the uninstaller");
					}
				}
		    }

			// Uninstall.app/Contents/Resources/Java
			String path;
			if (PlatformSupport.hasMacAppBundle()) {
				path = this.getDestinationPrefix() + this.getDestinationName() + "/Contents/Resources/Java/";
			} else {
				path = this.getDestinationPrefix() + this.getDestinationName() + "/Contents/Resources/Java/";
			}
			File dir = new File(path);
			dir.mkdirs();

			macJavaDir = dir;
			zip = new File(dir, "uninstaller.jar");
		} else {
		    zip = new File(this.getDestinationPath(), "uninstaller.jar");
	    }

	    // Make a Properties object for the uninstaller
	    Properties p = this.buildProperties(result);
	    ByteArrayOutputStream tempIO = new ByteArrayOutputStream();
	    p.save(tempIO, "InstallAnywhere 5 Uninstaller Properties. DO NOT EDIT");
	    InputStream propertyStream = new ByteArrayInputStream(tempIO.toByteArray());

		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(zip);

			// Make the converter and set inputs
			ArchiveBuilder converter = null;
			if (ccManifestStream != null) {
				converter = new ArchiveBuilder(	outputStream, zipPaths, new InputStream[] {manifestStream, ccManifestStream}, extrasNames, null, new InputStream[] {propertyStream}, new String[] {"uninstaller.properties"});
			} else {
				converter = new ArchiveBuilder(	outputStream, zipPaths, new InputStream[] {manifestStream}, extrasNames, null, new InputStream[] {propertyStream}, new String[] {"uninstaller.properties"});
			}

			if (PlatformSupport.isSilentInstall()) {
				converter.archiveMode = "uninstall";
			}

			converter.build();

			zipPaths = null;
			converter = null;

			setFileModificationTimestamp(zip, mostRecentFileTime);
		} catch (Throwable e) {
			System.gc();
			e.printStackTrace();
			result.addMessage("Error installing uninstaller: " + e.toString(), IAStatus.ERROR);
		} finally {
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
				if (manifestStream != null) {
					manifestStream.close();
				}
				if (ccManifestStream != null) {
					ccManifestStream.close();
				}
			} catch (Exception ex) {}
		}

		// Uninstaller settings
		if (!PlatformSupport.isSilentInstall()) {
			this.configureLaxProperties();
		}

		// Windows-specific resources and registry entries
		try {
			if (PlatformSupport.isWindows) {
				// Add resource folder
				InstallDirectory resourceFolder = this.createResourceDirectory();
				installables.addElement(resourceFolder);
				this.insertIntoVisualParent(resourceFolder);

				// Make iawin32.dll
				InstallFile iawin32Piece = this.createInstallFile("iawin32.dll", "iawin32.dll");
				installables.addElement(iawin32Piece);
				resourceFolder.addVisualChild(iawin32Piece);
				iawin32Piece.addInstallParents(this.getInstallParents());

				// Make remove.exe
				InstallFile removeEXEPiece = this.createInstallFile("remove.exe", "remove.exe");
				installables.addElement(removeEXEPiece);
				resourceFolder.addVisualChild(removeEXEPiece);
				removeEXEPiece.addInstallParents(this.getInstallParents());

				// Make reg entries
				try {
					MakeRegEntry displayNameReg = this.createDisplayNameEntry();
					this.addRegEntry(displayNameReg, installables, resourceFolder);

					MakeRegEntry uninstallStringReg = this.createUninstallStringEntry();
					this.addRegEntry(uninstallStringReg, installables, resourceFolder);

					MakeRegEntry publisherReg = this.createPublisherEntry();
					this.addRegEntry(publisherReg, installables, resourceFolder);

					MakeRegEntry urlInfoAboutReg = this.createUrlInfoEntry();
					this.addRegEntry(urlInfoAboutReg, installables, resourceFolder);

					MakeRegEntry urlUpdateInfoReg = this.createUpdateInfoEntry();
					this.addRegEntry(urlUpdateInfoReg, installables, resourceFolder);

					MakeRegEntry contactReg = this.createContactEntry();
					this.addRegEntry(contactReg, installables, resourceFolder);

					MakeRegEntry productIdReg = this.createProductIdEntry();
					this.addRegEntry(productIdReg, installables, resourceFolder);

					MakeRegEntry installLocationReg = this.createInstallLocationEntry();
					this.addRegEntry(installLocationReg, installables, resourceFolder);

					MakeRegEntry installDateReg = this.createInstallDateEntry();
					this.addRegEntry(installDateReg, installables, resourceFolder);

					MakeRegEntry helpLinkReg = this.createHelpLinkEntry();
					this.addRegEntry(helpLinkReg, installables, resourceFolder);

					MakeRegEntry displayVersionReg = this.createDisplayVersionEntry();
					this.addRegEntry(displayVersionReg, installables, resourceFolder);

					MakeRegEntry commentsReg = this.createCommentsEntry();
					this.addRegEntry(commentsReg, installables, resourceFolder);
				} catch (Throwable t) {
					result.addMessage("Error adding Windows registry entries (Uninstaller may not show up in Add/Remove Programs): " + t.toString(), IAStatus.WARNING);
				}
			}
		} catch (ClassCastException cce) {
			System.err.println("InstallUninstaller: couldn't schedule actions!");
			System.err.println("InstallUninstaller: can't install uninstaller.");
			result.addMessage("Unable to schedule Uninstaller components for installation", IAStatus.ERROR);
		}

		// Hook the uninstaller archive into the log
		if (PlatformSupport.isMacOSX && this.getGuiLauncher() && PlatformSupport.hasMacAppBundle()) {
			Action.uninstallLog.addTreeEntry("directory", this.getInstallComponent(), PlatformFile.canonicalPathOf(macAppFile), true, true);
		}

		if (!(PlatformSupport.isMacOSX && this.getGuiLauncher()) ) {
			Action.uninstallLog.addEntry("file", this.getInstallComponent(), zip.getAbsolutePath(), true);
		}

	    // Schedule the actions for processing, stuff em into the item vector
		if (!PlatformSupport.isSilentInstall()) {
			try {
				this.setShouldUninstall(true);

				// Make the uninstaller executable
				result.addStatus(super.installSelf());
			}catch (Exception ioex) {
				System.err.println("Failure to install Uninstaller executable");
				ioex.printStackTrace();
				result.addMessage("Failure to install Uninstaller executable: " + ioex.toString(), IAStatus.ERROR);
			}

			this.scheduleInstallables(installables);
		}
	}

	private int getUninstallerDirDepth() {
		// What depth is the root of the uninstaller from the root of
		// the installation?
		GhostDirectory ghostDir = this.findGhostParent();
		int depth = this.countPathSeparators(this.getDestinationPath()) - this.countPathSeparators(ghostDir.getDestinationPath());

		// one extra level for destination folder id 155
		if (ghostDir.getDestinationFolder().getId() == 155) {
			depth++;
		}

		return depth;
	}

	public long getSizeSelf() {
		long totalSize = super.getSizeSelf();

		// Estimated size of the uninstaller executable
		totalSize += 615000;

		if (PlatformSupport.isWindows) {
			// Extra Windows resources
			totalSize += 140000;
		} else {
			totalSize += 10000;
		}

		// Add in size of the custom code zip
		try {
			long zipSize = Integer.parseInt((String) InstallPiece.variables.getVariable("$IA_CUSTOM_CODE_ZIP_SIZE$"));
			totalSize += zipSize;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return totalSize;
	}

	// Starting from this item's parent and working up the ownership
	// tree, return the first GhostDirectory found
	private GhostDirectory findGhostParent() {
		InstallPiece parent = this.getVisualParent();

		while (parent != null) {
			if (parent instanceof GhostDirectory) {
				return (GhostDirectory) parent;
			} else {
				parent = parent.getVisualParent();
			}
		}

		return null;
	}

	// Return the number of times '/' occurs in the normalized path
	private int countPathSeparators(String path) {
		path = PlatformSupport.normalizePath(path.replace('\\','/'));

		if (PlatformSupport.isWindows && path.length() == 2 && path.charAt(1) == ':') {
			path += "/";
		}

		int count = 0;
		for (int i = 0; i < path.length(); i++) {
			if (path.charAt(i) == '/') {
				count++;
			}
		}
		return count;
	}

	private void insertIntoVisualParent(Action action) throws ClassCastException {
		((Action) this.getVisualParent()).insertVisualInstallable(action, this);
		action.addInstallParents(this.getInstallParents());
	}

	private InstallDirectory createResourceDirectory() {
		InstallDirectory myResource = new InstallDirectory();
		myResource.setDestinationName("resource");
		myResource.setShouldUninstall(true);

		return myResource;
	}

	private void addRegEntry(MakeRegEntry regEntry, Vector installables, InstallPiece parent) {
		if(regEntry != null) {
			installables.addElement(regEntry);
			parent.addVisualChild(regEntry);
			regEntry.addInstallParents(this.getInstallParents());
		}
	}

	private InstallFile createInstallFile(String filename, String destinationName) {
		File zipLocation = new File(PlatformSupport.getNativeDirectory(), filename);

		InstallFile piece = new InstallFile();
		piece.setMacBinary(false);

		try {
			piece.input = new BufferedInputStream(new FileInputStream(zipLocation));
		} catch (IOException ioex) {
			System.err.println("InstallUninstaller: unable to find: " + zipLocation.toString());
		}

		piece.setDestinationName(destinationName);
		piece.setShouldUninstall(true);

		return piece;
	}

	private MakeRegEntry createDisplayNameEntry() {
		MakeRegEntry myRegEntry = new MakeRegEntry();

		String productName = this.getInstaller().getInstallerInfoData().getProductName();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + productName);

		// Name
		myRegEntry.setValueName("DisplayName");

		// Data
		myRegEntry.setValue(productName);

		return myRegEntry;
	}

	private MakeRegEntry createUninstallStringEntry() {
		MakeRegEntry myRegEntry = new MakeRegEntry();

		String productName = this.getInstaller().getInstallerInfoData().getProductName();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + productName);

		// Name
		myRegEntry.setValueName("UninstallString");

		// Data
		String uninstallPath = "\"" + this.getDestinationPath() + this.getDestinationName() + "\"";
		myRegEntry.setValue(uninstallPath);

		return myRegEntry;
	}

	private MakeRegEntry createPublisherEntry() {
		String vendorName = this.getInstaller().getInstallerInfoData().getVendorName();
		if (vendorName == null || vendorName.trim().equals("")) {
			return null;
		}

		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("Publisher");

		// Data
		myRegEntry.setValue(vendorName);

		return myRegEntry;
	}

	private MakeRegEntry createUrlInfoEntry() {
		String vendorURL = this.getInstaller().getInstallerInfoData().getVendorURL();
		if (vendorURL == null || vendorURL.trim().equals("")) {
			return null;
		}

		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("URLInfoAbout");

		// Data
		myRegEntry.setValue(vendorURL);

		return myRegEntry;
	}

	private MakeRegEntry createUpdateInfoEntry() {
		String productURL = this.getInstaller().getInstallerInfoData().getProductURL();
		if (productURL == null || productURL.trim().equals("")) {
			return null;
		}

		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("URLUpdateInfo");

		// Data
		myRegEntry.setValue(productURL);

		return myRegEntry;
	}

	private MakeRegEntry createContactEntry() {
		String email = this.getInstaller().getInstallerInfoData().getEmail();
		if (email == null || email.trim().equals("")) {
			return null;
		}

		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("Contact");

		// Data
		myRegEntry.setValue(email);

		return myRegEntry;
	}

	private MakeRegEntry createProductIdEntry() {
		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("ProductID");

		// Data
		myRegEntry.setValue(this.getInstaller().getInstallerInfoData().getProductID().toString());

		return myRegEntry;
	}

	private MakeRegEntry createInstallLocationEntry() {
		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("InstallLocation");

		// Data
		myRegEntry.setValue(InstallPiece.variables.substitute("$USER_INSTALL_DIR$"));

		return myRegEntry;
	}

	private MakeRegEntry createInstallDateEntry() {
		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("InstallDate");

		// String
		Date aDate = new Date();
		myRegEntry.setValue(aDate.toString());

		return myRegEntry;
	}

	private MakeRegEntry createHelpLinkEntry() {
		String supportURL = this.getInstaller().getInstallerInfoData().getSupportURL();
		if (supportURL == null || supportURL.trim().equals("")) {
			return null;
		}

		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("HelpLink");

		// Data
		myRegEntry.setValue(supportURL);

		return myRegEntry;
	}

	private MakeRegEntry createDisplayVersionEntry() {
		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("DisplayVersion");

		// String
		String myVersion = this.getInstaller().getInstallerInfoData().getVersionMajor() + "." + this.getInstaller().getInstallerInfoData().getVersionMinor() + "." + this.getInstaller().getInstallerInfoData().getVersionRevision() + "." + this.getInstaller().getInstallerInfoData().getVersionSubRevision();
		myRegEntry.setValue(myVersion);

		return myRegEntry;
	}

	private MakeRegEntry createCommentsEntry() {
		String productDescription = this.getInstaller().getInstallerInfoData().getProductDescription();
		if (productDescription == null || productDescription.trim().equals("")) {
			return null;
		}

		MakeRegEntry myRegEntry = new MakeRegEntry();

		// Key
		myRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getInstallerInfoData().getProductName());

		// Name
		myRegEntry.setValueName("Comments");

		// Data
		myRegEntry.setValue(productDescription);

		return myRegEntry;
	}

	private void configureLaxProperties() {
		this.setMainClass("com.zerog.ia.installer.Main");
		this.setDestinationName(this.getDestinationName());

		String classPath = "";

		if (PlatformSupport.isMacOSX && this.getGuiLauncher()) {
			classPath = classPath + "$JAVAROOT/uninstaller.jar";
		} else {
			classPath = classPath + "uninstaller.jar";
		}

		if (PlatformSupport.isWindows) {
			classPath += PlatformSupport.pathSeparator + "resource";

			LAXPropertyData vmVersionProperty = new LAXPropertyData("lax.nl.win32.microsoftvm.min.version", "3167", "");
			this.setPropertyList(vmVersionProperty);
		}
		LAXPropertyData classPathProperty = new LAXPropertyData("lax.class.path", classPath, "");
		this.setPropertyList(classPathProperty);

		String javaUIDefaultValue =  System.getProperty("lax.installer.unix.ui.default") ;
		LAXPropertyData uiDefaultProperty = new LAXPropertyData("lax.installer.unix.ui.default", javaUIDefaultValue, "");
		this.setPropertyList(uiDefaultProperty);

		if ( getInstaller().getIsMergeModule() ) {
			// Forward the original command line arguments, dropping any -f flag
			// together with its (possibly quoted) argument.
			String prevArgs =  System.getProperty("lax.command.line.args");
			StringTokenizer tok = new StringTokenizer(prevArgs != null ? prevArgs : "", " ");
			String newArgs = "";
			while (tok.hasMoreElements()) {
				String arg = tok.nextToken() ;
				if ( arg != null && arg.equals("-f") ) {
					if ( tok.hasMoreElements() ) {
						arg = tok.nextToken() ;
						if ( arg.startsWith("\"") && ! arg.endsWith("\"") ) {
							// grab up until end of quoted string
							String quoted = "";
							while (quoted.indexOf("\"") == -1 && tok.hasMoreElements()) {
								quoted = tok.nextToken() ;
							}
						}
					}
				} else {
					newArgs = newArgs + arg + " ";
				}
			}

			LAXPropertyData argsProperty = new LAXPropertyData("lax.command.line.args", "$CMD_LINE_ARGUMENTS$ "+ newArgs +" -u", "");
			this.setPropertyList(argsProperty);

		} else {
			LAXPropertyData argsProperty = new LAXPropertyData("lax.command.line.args", System.getProperty("lax.command.line.args", "")+" -u", "");
			this.setPropertyList(argsProperty);
		}

		// Working directory for the launcher
		if (PlatformSupport.isUnix && !PlatformSupport.isMacOSX) {
			LAXPropertyData userDirProperty = new LAXPropertyData("lax.user.dir", SystemDirectories.getWorkingDirectory().toString(), "");
			this.setPropertyList(userDirProperty);
		}

		LAXPropertyData compilerProperty = new LAXPropertyData("lax.nl.java.compiler", "off", "");
		this.setPropertyList(compilerProperty);
		LAXPropertyData checkSourceProperty = new LAXPropertyData("lax.nl.java.option.check.source", "off", "");
		this.setPropertyList(checkSourceProperty);

		if (!this.getPropertyTable().containsKey("lax.nl.java.option.java.heap.size.initial")) {
			String heapSize = System.getProperty("lax.nl.java.option.java.heap.size.initial");
			if (heapSize == null) {
				// set default
				heapSize = "16777216"; // 16M
			}
			LAXPropertyData heapSizeProperty = new LAXPropertyData("lax.nl.java.option.java.heap.size.initial", heapSize, "");
			this.setPropertyList(heapSizeProperty);
		}

		if (!this.getPropertyTable().containsKey("lax.nl.java.option.java.heap.size.max")) {
			String heapSize = System.getProperty("lax.nl.java.option.java.heap.size.max");
			if (heapSize == null) {
				// set default
				heapSize = "50331648"; // 48M
			}
			LAXPropertyData heapSizeProperty = new LAXPropertyData("lax.nl.java.option.java.heap.size.max", heapSize, "");
			this.setPropertyList(heapSizeProperty);
		}
	}

	public boolean isCopyable() {
		return false;
	}

	public int getUninstallSequenceNum() {
		return 1;
	}

	public void setShouldAuthenticate(boolean shouldAuthenticate) {
		return;
	}

	/**
	* The uninstaller is installed only if its own rules pass and one of its
	* install parents is the installer itself or needs installing.
	*
	* @param variableHashtable The set of IA variables and their values
	* @return true if this item needs to be installed.
	*/
	public boolean evalInstallRules(Hashtable variableHashtable) {
		boolean retval = false;
		if (this.checkRulesSelf(variableHashtable)) {
			Enumeration e = this.getInstallParents();
			if (e != null) {
				while (e.hasMoreElements()) {
					InstallPiece parent = (InstallPiece) e.nextElement();
					if (parent instanceof Installer ||parent.evalInstallRules(variableHashtable)) {
						retval = true;
						break;
					}
				}
			} else {
				retval = false;
			}
		} else {
			retval = false;
		}
		return retval;
	}

	public String getUninstallDisplayName(String entry) {
		return null;// We don't print out a GUI message for the uninstaller.
	}

    public String[] uninstall(String entry) {
		return null;
	}

	public boolean getUninstallReverse() {
		return false;
	}

	public String getUninstallFilePath(String entry) {
		return null;
	}
}
