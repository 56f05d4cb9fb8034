/*
 * Copies one file from the installer's zip archive, or from a stream placed in input beforehand,
 * to its destination, decoding MacBinary when asked. It then records the size written, registers
 * the action for uninstall, and sets permissions, Mac file types and the modification time.
 * installSelf does the copy through copyStream, which reads in chunks and sends clock-progress
 * events back through processEvent to listeners added with addListener. At build time zipTo packs
 * the file through a designer utility loaded by reflection. At uninstall, getUninstallFilePath
 * parses the logged line and uninstall removes the file.
 */
package com.zerog.ia.installer.actions;

import com.zerog.common.io.codecs.Decoder;
import com.zerog.common.io.codecs.macbinary.MBDecoderFactory;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Uninstallable;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.MacFileTyper;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.util.nativelib.macos.MacFile;

import java.beans.Beans;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.PlatformFile;
import unnamed.InstallAssert;
import unnamed.PlatformUtil;
import unnamed.ClasspathAware;
import unnamed.FileAttributes;
import unnamed.DesignerRegistry;
import unnamed.InstallEvent;
import unnamed.ClassFileParser;
import unnamed.BuildMessages;
import unnamed.InstallStateEvent;
import unnamed.InstallActivityEvent;
import unnamed.InstallEventListener;
import unnamed.InstallEventMulticaster;
import unnamed.ZipFilePool;
import unnamed.ClockProgressEvent;

/**
 * Installing a File
 */
public class InstallFile extends FileAction implements Uninstallable, ClasspathAware
{
	/**
	 * The transient is used to keep from saving the Installer.class property.
	 */
	public transient Installer installer = null;
	/**
	 * -1 means the size has not been computed yet. updatePieceSelf or computeFileSizeFromArchive
	 * fill it in, installSelf overwrites it with the size actually written, and getSizeSelf and
	 * getResourceArguments report it.
	 */
	private long fileSize = -1;
	/**
	 * This event handler processes events for this specific instance of this class
	 * @see InstallEventListener
	 */
	transient public InstallEventListener eventListeners;

	static {
		// Runs once when the class loads and registers the action with its display name and icon.
		DesignerRegistry.register(InstallFile.class, "Install File",
			"com/zerog/ia/designer/images/actions/file.png");
	}

	/**
	 * A new array is built on each call, so callers may change the returned list freely.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {
			"unixPermissions",
			"sourceName",
			"overrideUnixPermissions",
			"sourcePath",
			"shouldUninstall",
			"destinationName",
			"fileSize",
			"macBinary"
		};
	}

	public long getSizeSelf() {
		return getFileSize();
	}

	public void setFileSize(long newSize) {
		fileSize = newSize;
	}

	public long getFileSize() {
		return fileSize;
	}

	// Computes our file size
	public void updatePieceSelf() {
		// Only an available source updates the size; otherwise the previous value, -1 by default,
		// is kept.
		if (isSourceAvailable()) {
			// Find size of source file
			fileSize = PlatformUtil.getFileLength(makeSourcePath());
		}
	}

	public void computeFileSizeFromArchive() {
		// Skipped at design time, so the designer keeps the size taken from the source file.
		if (!Beans.isDesignTime()) {
			fileSize = PlatformUtil.getFileLength(makeZipArchivePath());
		}
	}

	/**
	 * Calls the superclass zipTo directly, bypassing the reflective override below, and swallows
	 * any failure after printing its trace.
	 */
	public void zipToQuietly(ZipLayer appLayer, Hashtable zippedKeys) {
		try {
			super.zipTo(appLayer, zippedKeys);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void zipTo(ZipLayer appLayer, Hashtable zippedKeys) {
		try {
			// The build utility is found by name at run time, so this class loads even without it.
			Method zipMethod = Class.forName("com.zerog.ia.designer.build.ZipToUtility").getMethod("installFileZipTo", new Class[]{InstallFile.class, Installer.class, ZipLayer.class, Hashtable.class});
			// installFileZipTo is static, so the target is null; this action and its installer are
			// passed in front of the layer and key table.
			zipMethod.invoke(null, new Object[]{this, this.getInstaller(), appLayer, zippedKeys});
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			// Every failure, including a missing class, is reported instead of thrown, so the
			// caller carries on.
			BuildMessages.getInstance().reportFileError(this.getVisualNameSelf(), null, null, "Zipping of an InstallFile has failed: " + ex.getMessage());
		}
	}
	/**
	 * Optional source of the file's bytes; when it is set before installSelf, the archive lookup
	 * is skipped, and after a plain copy or a decode it is closed and reset to null.
	 */
	public transient InputStream input;

	/**
	 * Called when an installer is installed on a client's machine.
	 * @see IAStatus
	 */
	public IAStatus installSelf() throws Exception {
		// This local shadows the field; it collects the size actually written and is stored
		// through setFileSize after the copy.
		long fileSize = 0;
		boolean copied = false;
		boolean isMacBinary = getMacBinary();
		ZipFile zf = null;
		IAStatus status = new IAStatus(this, IAStatus.SUCCESS);
		ZipEntry ze = null;

		// Returns at once with an ERROR status, without opening the archive.
		if (getDestinationPath() == null || getDestinationPath().equals("")) {
			status.setStatus("Destination path was null", IAStatus.ERROR);
			return status;
		}
		installer = getInstaller();
		String entryName = "";
		if (input == null) {
			//try to get a non-pooled zf
			entryName = makeZipArchivePath(false);
			try {
				zf = ZipFilePool.getInstance().getZipFile(entryName);
			}
			catch (Exception e) {
				//if it can't find the non-pooled one, it must be pooled
				entryName = makeZipArchivePath(true);
				zf = ZipFilePool.getInstance().getZipFile(entryName);
			}
			ze = zf.getEntry(entryName);
			InstallAssert.notNull("The entry (" + entryName + ") was not found",ze);
		}
		OutputStream os = null;
		try {

			if (this.input==null) {
				this.input = zf.getInputStream(ze);
			}

			// A MacBinary entry is decoded straight to disk, and copied marks that the plain byte
			// copy is not needed. If decoding throws IOException, copied stays false and the raw
			// bytes are copied instead, an archive entry's from its start again.
			if (isMacBinary) {
				try {
					File theFile = null;
					Decoder decoder = MBDecoderFactory.createDecoder();

					if (this.input!=null) {
						decoder.setSource(this.input);
					}
					else {
						status.setStatus("Unable to get InputStream for MacBinaried entry", IAStatus.ERROR);
					}

					// With a destination name the decoder writes under that name; otherwise it
					// picks one, and the name is read back from the returned File.
					if (this.input!=null && (getDestinationName()!=null)) {
						theFile = decoder.decode(PlatformUtil.toPlatformPath(getDestinationPath()), PlatformUtil.toPlatformPath(getDestinationName()));
					}
					else if (this.input!=null) {
						theFile = decoder.decode(PlatformUtil.toPlatformPath(getDestinationPath()));
					}

					if (theFile != null) {
						setDestinationName(theFile.getName());
						fileSize = theFile.length();
					}
					copied = true;
				}
				catch (IOException ioe) {
					System.err.println("Unable to de-MacBinary the following file: " + (ze != null ? ze.getName() : getDestinationName()));
					copied = false;
					ioe.printStackTrace();
					status.setStatus("Unable to de-MacBinary", IAStatus.WARNING);
					if (ze != null) {
						this.input.close();
						this.input = zf.getInputStream(ze);
					}
				}
				if (copied && this.input != null) {
					this.input.close();
					this.input = null;
				}
			}
			if (!copied) {
				try {
					String destPath = makeDestinationPath();
					// The first attempt assumes the directory exists. If opening fails, the catch
					// creates the directory and tries once more, and a second failure goes to the
					// outer handler.
					os = new BufferedOutputStream(new FileOutputStream(destPath), 4096);
				}
				catch (Exception e) {
					File f = new PlatformFile(PlatformUtil.toPlatformPath(getDestinationPath()));

					if (!f.exists()) {
						IAStatus logStatus = new IAStatus("Install Directory:        " + f.getAbsolutePath());
						logStatus.setDestinationPath(f.getAbsolutePath());
						// A failed mkdirs is only logged here; the retried open below is what
						// fails.
						if (!f.mkdirs()) {
							if (!f.canWrite()) {
								logStatus.setStatus("Inadequate Permissions to Create Directory", IAStatus.ERROR);
							} else {
								logStatus.setStatus("Failure to create directory: " + PlatformUtil.toPlatformPath(getDestinationPath()), IAStatus.ERROR);
							}
						}
						IAStatusLog.getInstance().addStatus(logStatus);
					}
					os = new BufferedOutputStream(new FileOutputStream(makeDestinationPath()), 4096);
				}
				// An archive entry gives its declared size. A supplied stream only gives
				// available(), which can be 0 before any data has arrived; its recorded size is
				// the written file's, read after the copy.
				if (ze != null) {
					fileSize = ze.getSize();
				} else {
					fileSize = input.available();
				}

				// This is the same test copyStream makes: an empty archive entry writes nothing
				// and leaves an empty file, while a supplied stream is always copied.
				if((fileSize != 0  && ze != null) || ze == null){
					copyStream(ze,input,fileSize,os,this);
				}
				else {
					if (fileSize > 0) {
						status.setStatus("Source file for installation was missing", IAStatus.WARNING);
					}
				}
				input.close();
				os.flush();
				os.close();
				input = null;
				if (ze == null) {
					fileSize = new File(makeDestinationPath()).length();
				}
			}
			// Set the FileSize property
			setFileSize(fileSize);
			// Registered only after the file is written, so the uninstall records cover the
			// finished copy.
			Action.installRegistry.register(this);
			//Set unix permissions
			if (PlatformUtil.supportsUnixPermissions) {
				String destination = makeDestinationPath();
				if (getOverrideUnixPermissions()) {
					if (PlatformUtil.isMacOSX && PlatformUtil.shouldSetOwner()) {
						FileAttributes.getInstance().setAttributes(destination, new int[]{0,1}, new String[]{getUnixPermissions(), PlatformUtil.getOwner()});
					}
					else{
						FileAttributes.getInstance().setPermissions(destination, getUnixPermissions(), false, true);
					}
				}
				else if (getInstaller()!=null && getInstaller().getUnixPermissions()!=null && !"".equals(getInstaller().getUnixPermissions()) && !PlatformUtil.isMacOSX) {
					FileAttributes.getInstance().setPermissions(destination, getInstaller().getUnixPermissions(), false, true);
				}
				else if (getInstaller()!=null && getInstaller().getMacOSXPermissions()!=null && !"".equals(getInstaller().getMacOSXPermissions()) && PlatformUtil.isMacOSX) {
					if (PlatformUtil.shouldSetOwner()){
						FileAttributes.getInstance().setAttributes(destination, new int[]{0,1}, new String[]{getInstaller().getMacOSXPermissions(), PlatformUtil.getOwner()});
					}
					else{
						FileAttributes.getInstance().setPermissions(destination, getInstaller().getMacOSXPermissions());
					}
				}
				else {
					System.err.println("InstallFile: Could not get default permissions from installer");
					if (PlatformUtil.isMacOSX && PlatformUtil.shouldSetOwner()) {
						FileAttributes.getInstance().setAttributes(destination, new int[]{0,1}, new String[]{getInstaller().getMacOSXPermissions(), PlatformUtil.getOwner()});
					}
					else{
						FileAttributes.getInstance().setPermissions(destination, null, false, true);
					}
				}
			}

			// Only plain copies on Mac OS or macOS are prepared and queued with MacFileTyper;
			// decoded MacBinary files are left alone.
			if ((PlatformUtil.isMacOS || PlatformUtil.isMacOSX) && !isMacBinary){
				PlatformFile targetFile = new PlatformFile(getDestinationPath() + getDestinationName());
				PlatformFile.prepare(targetFile);
				MacFileTyper fileTyper = MacFileTyper.getInstance();
				if (fileTyper!=null) {
					fileTyper.addFile(targetFile);
				}
			}

			// Set the files modification time stamp
    		if (ze != null && getInstaller().getFileModificationTimestampBehavior() != 0)
      	{
					// Behavior 1 uses the entry's own zip time, and any other non-zero value uses
					// the installer's fixed timestamp. Behavior 0, or a supplied stream with no
					// entry, keeps the time the copy produced.
					if (getInstaller().getFileModificationTimestampBehavior() == 1)
					{
						setFileModificationTimestamp(ze.getTime());
					}
					else
					{
						setFileModificationTimestamp(getInstaller().getFileModificationTimestamp());
					}
      	}
		}
		catch (Exception ioe) {
			// Both streams are closed on failure, and the error becomes the returned status
			// instead of propagating.
			if(input!=null){
				input.close();
			}
			if(os!=null){
				os.close();
			}

			ioe.printStackTrace();
			status.setStatus(ioe.toString(), IAStatus.ERROR);
		}
		catch (ThreadDeath td) {
			if(input!=null){
				input.close();
			}
			if(os!=null){
				os.close();
			}
			throw td;
		}
		// The name reported here may be the one chosen by the MacBinary decoder, not the one
		// configured.
		status.setDestinationPath(PlatformUtil.toPlatformPath(getDestinationPath()));
		status.setDestinationName(PlatformUtil.toPlatformPath(getDestinationName()));
		return status;
	}

	/**
	 * A non-null ze means size is trusted: reading stops once size bytes are in or a read returns
	 * 0. A null ze means a stream of unknown length, read in chunks sized by available() until -1.
	 */
	public static void copyStream(ZipEntry ze, InputStream input, long size, OutputStream os,InstallPiece ip) throws IOException{
		if((size != 0  && ze != null) || ze == null){

			byte[] readBuffer = new byte[204800];  //Buffer size is 200K.
			int bytesReadThisPass = 0;
			long totalBytesRead = 0;
			// Each chunk is capped at the buffer length; for example, size 500000 reads 204800
			// bytes first.
			int sizeOfBytesToRead= (int) Math.min(size, Integer.MAX_VALUE);

			if (sizeOfBytesToRead > readBuffer.length) {
				sizeOfBytesToRead = readBuffer.length;
			}

			// An available() of 0 would ask for a zero-length read, so one byte is requested
			// instead, which waits for data or end of stream.
			if (sizeOfBytesToRead == 0 && ze == null ) {
				sizeOfBytesToRead = 1;
			}

			bytesReadThisPass = input.read(readBuffer, 0, sizeOfBytesToRead);

			totalBytesRead = bytesReadThisPass;
			if (bytesReadThisPass != -1) {
				ClockProgressEvent currentClockAnnouncement= null;

				if(ip != null){
					currentClockAnnouncement = new ClockProgressEvent(ip, 0);
				}

				//This will be a flag which sets off ip.processEvent()
				boolean sizeGreaterThanThreshold = false;
				float floatSize = size;
				// Progress events are sent only for archive entries of at least 205824 bytes that
				// have a piece to notify; the first event carries the fraction read so far.
				if (currentClockAnnouncement != null && ze != null && size >= 205824) {
					sizeGreaterThanThreshold = true;
					currentClockAnnouncement = new ClockProgressEvent(ip, bytesReadThisPass / floatSize);
					ip.processEvent(currentClockAnnouncement);
				}
				int numberOfLoopsSinceLastClockAnnouncement = 0; //Will be used to execute ip.processEvent
				int announcementBytes = 0;
				while (bytesReadThisPass != -1) {

					os.write(readBuffer, 0, bytesReadThisPass);

					if (ze!=null) {
						// Remaining byte count. Once it reaches 0, the next read returns 0 and the
						// break below ends the loop.
						sizeOfBytesToRead = (int) Math.min(size - totalBytesRead, Integer.MAX_VALUE);
					}
					else {
						sizeOfBytesToRead = input.available();
					}

					if (sizeOfBytesToRead > readBuffer.length) {
						sizeOfBytesToRead = readBuffer.length;
					}

					if (sizeOfBytesToRead == 0 && ze == null ) {
						// A read with no length waits for at least one byte or returns -1, so the
						// loop does not spin when available() is 0.
						bytesReadThisPass = input.read(readBuffer);
					}else {
						bytesReadThisPass = input.read(readBuffer, 0, sizeOfBytesToRead);
					}
					totalBytesRead += bytesReadThisPass;
					announcementBytes += bytesReadThisPass;

					// The counter is 0 on the first pass and then every 160 passes. Progress is
					// the fraction read since the last event, not a running total: 160 chunks of
					// 204800 bytes of a 65536000-byte file give 0.5.
					if(sizeGreaterThanThreshold && ((numberOfLoopsSinceLastClockAnnouncement % 160) == 0)){
						currentClockAnnouncement.progress = announcementBytes / floatSize;
						ip.processEvent(currentClockAnnouncement);
						announcementBytes = 0;
						numberOfLoopsSinceLastClockAnnouncement = 0;
					}
					// In case of 0 buffer.
					if (ze!=null && bytesReadThisPass==0) {
						// A zero read on an entry means all size bytes have been read, so the copy
						// ends.
						break;
					}
					// Zero-length reads can happen with piped streams; wait before reading again.
					else if (ze==null && bytesReadThisPass==0) {
						try{
							Thread.sleep(100);
						}
						catch (InterruptedException ie){
							ie.printStackTrace();
						}
					}
					numberOfLoopsSinceLastClockAnnouncement++;
				}//while
			}//if
			readBuffer = null;
		}

	}


	/**
	 * Get the IAStatusLog description for this <code>InstallPiece</code>.
	 */

	public String getLogDescription() {
		// Path and name are joined with no separator added.
		return "Install File:             " + getDestinationPath() + getDestinationName();
	}

	/**
	 * [begin Events]
	 */

	/**
	 * Support event listener registration.
	 */
	public void addListener(EventListener el) throws ListenerUnknownException {
		if (el instanceof InstallEventListener) {
			// The multicaster chains listeners into one field; other listener kinds go to the
			// superclass.
			eventListeners = InstallEventMulticaster.add(eventListeners, (InstallEventListener)el);
		} else {
			super.addListener(el);
		}
	}

	public void removeListener(EventListener el) throws ListenerUnknownException {
		if (el instanceof InstallEventListener) {
			eventListeners = InstallEventMulticaster.remove(eventListeners, (InstallEventListener)el);
		} else {
			super.removeListener(el);
		}
	}

	/**
	 * Local listeners get state and activity events first; every event, including clock progress
	 * from copyStream, is then passed to the superclass.
	 */
	public void processEvent(InstallEvent event) {
		if (eventListeners != null) {
			if (event instanceof InstallStateEvent) {
				eventListeners.handleStateEvent((InstallStateEvent)event);
			} else if (event instanceof InstallActivityEvent) {
				eventListeners.handleActivityEvent((InstallActivityEvent)event);
			}
		}
		super.processEvent(event);
	}

	/**
	 * [end Events]
	 */

	//************* Classpath awareness **********************

	/**
	 * An install file is never reported as being on the classpath.
	 */
	public boolean isInClasspath() {
		return false;
	}

	/**
	 * If this is a classfile, return the root of its classpath, or null if none
	 */
	public FileAction rootOfClasspath() {
		// The package name is read from the source class file, not from the installed copy.
		if (getDestinationName().endsWith(".class")){
			InputStream classStream = PlatformUtil.openInputStream(makeSourcePath());
			DataInputStream classDataStream = new DataInputStream(classStream);
			String packageFromClass = ClassFileParser.readPackageName(classDataStream);
			try {classDataStream.close();} catch (Exception e) {}
			return findClasspathRoot(packageFromClass);
		}
		else {
			return null;
		}
	}

	/**
	 * Based on the symbol names contained in this Action and the containing directory,
	 * return the folder that corresponds to the root folder on the classpath
	 */
	public FileAction findClasspathRoot(String packageName) {
		// Backslashes become slashes and the last six characters (".class") are dropped, so the
		// path can be matched against a slash-separated name: "lib/com/a/" plus "B.class" gives
		// "lib/com/a/B".
		String actualPath = getDestinationPath().replace('\\','/') + getDestinationName().substring(0, getDestinationName().length()-6);
		//if actualpath does not end with 'packagename' then throw an error.
		if (actualPath.endsWith(packageName)){
			// There is one level per slash, plus one: for "com/a/B" levels is 3, climbing from the
			// file through a and com to lib.
			int levels = 1;
			int lookFor = 0;
			// One level per '/' in the package name, plus one.
			while ((lookFor = packageName.indexOf('/',lookFor + 1))!=-1) {
				levels++;
			}

			// Each visual parent is cast to FileAction, so a parent of another type throws
			// ClassCastException.
			FileAction theClassPathRoot = this;
			while (levels-->0){
				theClassPathRoot = (FileAction)theClassPathRoot.getVisualParent();
			}
			return theClassPathRoot;
		}
		else {
			System.err.println("InstallFile: File package doesn't match destination path:\n  Path: " + actualPath +
				"\n  Package: " + packageName);
			return null;
		}
	}

	//************** End Classpath support *********************

	public static boolean canBeDisplayed() {
		return false;
	}

	public static boolean canBePreAction() {
		return false;
	}

	public static boolean canBePostAction() {
		return false;
	}

	public String getUnixPermissions() {
		// Defaults lazily to "664" and stores it, so later reads never return null.
		if (unixPermissions==null){
			unixPermissions = "664";
		}
		return unixPermissions;
	}

	public String getVisualNameSelf() {
		String nameInRoot = super.getVisualNameSelf();
		// A null or blank name is replaced with a placeholder for display.
		if (nameInRoot == null || nameInRoot.trim().equals("")) {
			return "Install File: " + "<No name specified>";
		}
		return nameInRoot;
	}

	public int getUninstallSequenceNum()
	{
		// Fixed sequence number reported to the uninstaller for this kind of action.
		return 2040;
	}

	public String getUninstallDisplayName(String line)
	{
		String displayName = "";
		// Only the last element of the decoded path is shown; an unparsable line gives an empty
		// string.
		String targetName = getUninstallFilePath(line);
		if (targetName!=null) {
			displayName = new PlatformFile(targetName).getName();
		}
		return displayName;
	}

	/**
	 * Returns the paths that could not be removed, or an empty array when the file was deleted or
	 * already absent. On Mac OS, a failed delete falls back to moving the file to the trash, which
	 * counts as success.
	 */
	public String[] uninstall(String line) {
		String targetName = getUninstallFilePath(line);

		File f = new File(targetName);
		if (f.exists()) {
			if (!f.delete()) {
				System.err.println("Could not delete " + targetName);
				if (PlatformUtil.isMacOS) {
					System.err.println("    Mac OS: attempting to move to the trash");
					try {
						new MacFile(f).moveToTrash();
					}
					catch (IOException ioe) {
						System.err.println("    - move failed: " + ioe);
						return new String[]{targetName};
					}
				}
				else {
					return new String[]{targetName};
				}
			}
		}
		return new String[0];
	}

	public boolean getUninstallReverse()
	{
		return false;
	}

	public String getUninstallFilePath(String line)
	{
		String permission = null;
		// A log line is either "permission name" or the name alone; only the text after the first
		// space is decoded, and then its '@' escapes are undone. For "644 abc", the text decoded
		// is "abc".
		int space = line.indexOf(" ");
		String encodedName = null;

		if (space != -1) {
			permission = line.substring(0, space);
			encodedName = line.substring(space + 1);
		} else {
			encodedName = line;
		}

		return PlatformUtil.unescape(PlatformUtil.decode(encodedName), '@');
	}

	

	public String getResourceType()
	{
		return "file";
	}

	public String getResourceArguments()
	{
		// The size as a decimal string, "-1" if it was never computed.
		return Long.toString(getFileSize());
	}
}
