/*
 * Handles one destination folder in an install, along with the actions nested under it in the
 * visual tree. When the tree is edited, the folder's install parents are rebuilt from the install
 * parents of all its children, and the rebuild moves up through any enclosing InstallDirectory.
 * During install, install() checks rules and calls installSelf, which registers a new folder for
 * uninstall and applies its permissions, or checks that an existing one is a directory; it then
 * installs each Installable child. Uninstall entries are parsed by uninstall and passed to
 * deleteRecursively.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installable;
import com.zerog.ia.installer.Uninstallable;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.util.ZipLayer;

import java.awt.Image;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;

import unnamed.DesignerRegistry;
import unnamed.BuildMessages;
import unnamed.Features;
import unnamed.FileAttributes;
import unnamed.PlatformUtil;
import unnamed.PlatformFile;
import unnamed.ProjectState;
import unnamed.ResourceDescriptor;
import unnamed.StartEvent;
import unnamed.UninstallRegistry;

public class InstallDirectory
  extends FileAction
  implements Uninstallable, ResourceDescriptor
{
  public static Image icon = null;
  /**
   * When true, uninstall also deletes files inside the folder. When false, only directories that
   * end up empty are removed, because deleting a non-empty directory fails.
   */
  public boolean removeRecursively;
  public boolean suppressed = false;
  
  static
  {
    // Registers the action with the display name "Create Folder" and uses the folderX icon on Mac
    // OS X.
    DesignerRegistry.register(InstallDirectory.class, "Create Folder", PlatformUtil.isMacOSX ? "com/zerog/ia/designer/images/folderX.png" : "com/zerog/ia/designer/images/folder.png");
  }
  
  public static String[] getSerializableProperties()
  {
    // Property names saved with a project; removeRecursively is included so the uninstall choice
    // survives a reload.
    return new String[] { "unixPermissions", "sourceName", "overrideUnixPermissions", "sourcePath", "shouldUninstall", "destinationName", "removeRecursively", "macBinary" };
  }
  
  public void addVisualChild(HierarchicalScriptObject child, int index)
    throws ArrayIndexOutOfBoundsException
  {
    super.addVisualChild(child, index);
    // The cast requires every child to be an InstallPiece; any other type throws
    // ClassCastException.
    Enumeration parents = ((InstallPiece)child).getInstallParents();
    // A child with no install parents returns early, so the enclosing folder is not refreshed in
    // that case.
    if ((parents == null) || (!parents.hasMoreElements())) {
      return;
    }
    while (parents.hasMoreElements()) {
      // The folder joins every install parent its new child has, so it is installed whenever any
      // child is.
      linkInstallParent((InstallPiece)parents.nextElement());
    }
    // The enclosing folder's refresh calls its own parent's refresh, so the change moves all the
    // way up the tree.
    if ((visualParent instanceof InstallDirectory)) {
      ((InstallDirectory)visualParent).refresh();
    }
  }
  
  public void removeVisualChild(HierarchicalScriptObject child)
  {
    super.removeVisualChild(child);
    // Rebuilds from scratch because the removed child may have been the only reason for some
    // parents.
    refreshChildren(true);
  }
  
  public void removeVisualChildAt(int index)
    throws ArrayIndexOutOfBoundsException
  {
    super.removeVisualChildAt(index);
    refreshChildren(true);
  }
  
  private void refreshChildren(boolean resetParents)
  {
    // Does nothing while a project loads, or when there are no children or no install components;
    // with no children, the current parents are kept rather than cleared.
    if ((ProjectState.isLoading) || (visualChildren == null) || (visualChildren.size() == 0) || (getInstaller().installComponents == null)) {
      return;
    }
    if (resetParents) {
      // Clears the parents first so only those still held by a remaining child are added back.
      removeAllInstallParents();
    }
    Enumeration children = visualChildren.elements();
    while (children.hasMoreElements())
    {
      Enumeration parents = ((InstallPiece)children.nextElement()).getInstallParents();
      if (parents != null) {
        while (parents.hasMoreElements()) {
          linkInstallParent((InstallPiece)parents.nextElement());
        }
      }
    }
    if ((visualParent instanceof InstallDirectory)) {
      ((InstallDirectory)visualParent).refresh();
    }
  }
  
  public void refresh()
  {
    refreshChildren(true);
  }
  
  public void addInstallParent(InstallPiece parent, boolean notifyChild)
  {
    if (!ProjectState.isLoading) {
      super.addInstallParent(parent, notifyChild);
    } else {
      // While loading, the link is made directly: notifyChild is ignored and duplicate parents are
      // skipped.
      linkInstallParent(parent);
    }
  }
  
  private void linkInstallParent(InstallPiece parent)
  {
    // The link runs both ways: the parent is added here and this folder becomes the parent's
    // install child, at most once per parent.
    if (!installParents.contains(parent))
    {
      installParents.addElement(parent);
      parent.addInstallChild(this);
    }
  }
  
  public int getUninstallSequenceNum()
  {
    return 8600;
  }
  
  public boolean getUninstallReverse()
  {
    return true;
  }
  
  // Uninstall entries have the form "<removeRecursively> <path>".
  public String getUninstallFilePath(String entry)
  {
    // Splits on the first space only, so "false /a b" gives the path "/a b". An entry without a
    // space makes indexOf return -1, and substring throws.
    int separatorIndex = entry.indexOf(" ");
    String recursiveFlag = entry.substring(0, separatorIndex);
    return entry.substring(separatorIndex + 1);
  }
  
  public String getUninstallDisplayName(String entry)
  {
    String path = getUninstallFilePath(entry);
    if (path != null) {
      // Shows the last path part, e.g. "/opt/app" gives "app".
      return new PlatformFile(path).getName();
    }
    return "";
  }
  
  public String[] uninstall(String entry)
  {
    int separatorIndex = entry.indexOf(" ");
    // Only the exact token "true" turns on file deletion; anything else keeps files.
    boolean recursive = entry.substring(0, separatorIndex).equals("true");
    String path = entry.substring(separatorIndex + 1);
    File directory = new File(path);
    // A folder that is already gone counts as removed and returns an empty array.
    if (directory.exists())
    {
      if (!deleteRecursively(directory, recursive)) {
        // Returns the path in a one-element array when the folder itself could not be deleted.
        return new String[] { path };
      }
      return new String[0];
    }
    return new String[0];
  }
  
  public static boolean deleteRecursively(File file, boolean deleteFiles)
  {
    // Goes depth first, so children are removed before their directory. A directory's result is
    // only whether the directory itself was deleted, and that fails if any file was kept.
    if (file.isDirectory())
    {
      String[] names = file.list();
      // list() can return null; that case is handled like an empty folder.
      if ((names != null) && (names.length > 0)) {
        for (int i = 0; i < names.length; i++) {
          deleteRecursively(new File(file, names[i]), deleteFiles);
        }
      }
      if (PlatformUtil.isMacOSX) {
        // Removes the Finder's .DS_Store entry so that an otherwise empty folder can be deleted.
        new File(file, ".DS_Store").delete();
      }
      return file.delete();
    }
    if (deleteFiles) {
      file.delete();
    }
    // For a non-directory the result is always false, whether or not the file was deleted.
    return false;
  }
  
  public boolean getRemoveRecursively()
  {
    return this.removeRecursively;
  }
  
  public void setRemoveRecursively(boolean removeRecursively)
  {
    this.removeRecursively = removeRecursively;
  }
  
  public InstallDirectory()
  {
    setDestinationName("New Folder");
    setNodeExpanded(false);
    this.removeRecursively = false;
    // Cleared last, after the setup calls above, so a new folder starts with the flag false.
    super.contentsChanged = false;
  }
  
  public void zipTo(ZipLayer zipLayer, Hashtable entries)
  {
    // Writes an empty directory entry, whose name ends in "/", before the superclass adds the
    // rest; nothing is written when the archive path is null or empty.
    if ((makeZipArchivePath() != null) && (!makeZipArchivePath().equals("")))
    {
      ZipEntry zipEntry = new ZipEntry(makeZipArchivePath() + "/");
      zipEntry.setSize(0L);
      if (getDestinationName() == null) {
        // A missing destination name only adds a build message, and no entry is written.
        BuildMessages.getInstance().addMessage(getVisualNameSelf() + ": No source directory selected", false);
      } else {
        zipLayer.putEntry(zipEntry, -1L);
      }
    }
    super.zipTo(zipLayer, entries);
  }
  
  public void install()
    throws Exception
  {
    boolean installThis = evalInstallRules(null);
    boolean rulesPassed = checkRules();
    // The folder is only created when installThis is true, but its children still run when
    // rulesPassed is true on its own. For example, false and true skip installSelf yet still fire
    // both events and install the children.
    if ((installThis) || (rulesPassed))
    {
      processEvent(new StartEvent(this));
      if (installThis) {
        try
        {
          IAStatus status = installSelf();
          IAStatusLog.getInstance().addStatus(status);
        }
        catch (Exception exception)
        {
          // On failure, one status is logged for the folder and one for each child Action whose
          // rules pass. The exception is then rethrown, so no child is installed.
          IAStatus failureStatus = new IAStatus(getLogDescription());
          failureStatus.setDestinationPath(getDestinationPath());
          failureStatus.setDestinationName(getDestinationName());
          Enumeration children = getVisualChildren();
          if (children != null)
          {
            failureStatus.setStatus(exception.getMessage(), IAStatus.NOT_INSTALLED, "All Install Actions Beneath this Directory have not been installed.");
            IAStatusLog.getInstance().addStatus(failureStatus);
            while (children.hasMoreElements())
            {
              InstallPiece piece = (InstallPiece)children.nextElement();
              if (((piece instanceof Action)) && (piece.evalInstallRules(null)))
              {
                IAStatus childStatus = new IAStatus(piece, "Install Parent Directory '" + getVisualNameSelf() + "' failed!", IAStatus.ERROR);
                IAStatusLog.getInstance().addStatus(childStatus);
              }
            }
          }
          else
          {
            failureStatus.setStatus(IAStatus.ERROR);
            IAStatusLog.getInstance().addStatus(failureStatus);
          }
          throw exception;
        }
      }
      processEvent(new EndEvent(this));
      // Each child's exception is printed and swallowed so the later siblings still install.
      Enumeration childEnumeration = getVisualChildren();
      if (childEnumeration != null) {
        while (childEnumeration.hasMoreElements())
        {
          InstallPiece piece = (InstallPiece)childEnumeration.nextElement();
          if ((piece != null) && ((piece instanceof Installable))) {
            try
            {
              ((Installable)piece).install();
            }
            catch (Exception exception)
            {
              System.err.println("InstallDirectory: exception while executing: " + piece);
              exception.printStackTrace();
            }
          }
        }
      }
    }
  }
  
  public String getLogDescription()
  {
    // Path and name are joined directly, so the path needs its trailing separator: "/opt/" + "app"
    // gives "/opt/app/".
    return "Install Directory:        " + getDestinationPath() + getDestinationName() + File.separator;
  }
  
  public InstallComponent getInstallComponent()
  {
    // Returns the first InstallComponent parent whose rules pass, or null if there is none.
    if (installParents != null)
    {
      Enumeration parents = installParents.elements();
      while (parents.hasMoreElements())
      {
        Object parent = parents.nextElement();
        if ((parent instanceof InstallComponent))
        {
          InstallComponent component = (InstallComponent)parent;
          if (component.checkRules()) {
            return component;
          }
        }
      }
      return null;
    }
    return null;
  }
  
  public IAStatus installSelf()
    throws Exception
  {
    return installSelf(true);
  }
  
  public IAStatus installSelf(boolean recordComponents)
    throws Exception
  {
    IAStatus status = new IAStatus(this, IAStatus.SUCCESS);
    String destinationPath = getDestinationPath();
    // Returns null when there is no destination path; install() then passes that null to the
    // status log.
    if ((destinationPath == null) || (destinationPath.equals(""))) {
      return null;
    }
    String path = destinationPath + getDestinationName();
    // A bare Windows drive such as "C:" becomes "C:\", the root of the drive.
    if ((PlatformUtil.isWindows) && (path.endsWith(":"))) {
      path = path + File.separator;
    }
    File directory = new PlatformFile(path);
    // Only a folder that did not exist before is registered for uninstall; the flag passed as
    // "true"/"false" becomes the entry's first token.
    if (!directory.exists())
    {
      UninstallRegistry.registerFile(directory, getInstallComponent(), "directory", this.removeRecursively ? "true" : "false", false, getShouldUninstall(), true, -1L);
      // Permission order: the action's own override first; then the installer's Unix permissions
      // (not on Mac OS X); then its Mac OS X permissions (Mac only); otherwise a fallback. On Mac
      // OS X with shouldSetOwner, the owner is set together with the mode.
      if (PlatformUtil.supportsUnixPermissions) {
        if (getOverrideUnixPermissions()) {
          if ((PlatformUtil.isMacOSX) && (PlatformUtil.shouldSetOwner())) {
            FileAttributes.getInstance().setAttributes(path, new int[] { 0, 1 }, new String[] { getUnixPermissions(), PlatformUtil.getOwner() });
          } else {
            FileAttributes.getInstance().setPermissions(path, getUnixPermissions());
          }
        } else if ((getInstaller() != null) && (getInstaller().getUnixPermissions() != null) && (!"".equals(getInstaller().getUnixPermissions())) && (!PlatformUtil.isMacOSX)) {
          FileAttributes.getInstance().setPermissions(path, getInstaller().getUnixPermissions(), false, true);
        } else if ((getInstaller() != null) && (getInstaller().getMacOSXPermissions() != null) && (!"".equals(getInstaller().getMacOSXPermissions())) && (PlatformUtil.isMacOSX)) {
          if (PlatformUtil.shouldSetOwner()) {
            FileAttributes.getInstance().setAttributes(path, new int[] { 0, 1 }, new String[] { getInstaller().getMacOSXPermissions(), PlatformUtil.getOwner() });
          } else {
            FileAttributes.getInstance().setPermissions(path, getInstaller().getMacOSXPermissions());
          }
        } else
        {
          System.err.println("InstallDirectory: Could not get default permissions from installer");
          if ((PlatformUtil.isMacOSX) && (PlatformUtil.shouldSetOwner())) {
            FileAttributes.getInstance().setAttributes(path, new int[] { 0, 1 }, new String[] { getInstaller().getMacOSXPermissions(), PlatformUtil.getOwner() });
          } else {
            FileAttributes.getInstance().setPermissions(path, null, false, true);
          }
        }
      }
    }
    else
    {
      if (!directory.isDirectory()) {
        // A plain file at the target path makes install fail; install() logs this and rethrows it.
        throw new Exception("Cannot replace existing file with a directory");
      }
      status.setStatus("Directory already existed", IAStatus.INFO);
    }
    if (recordComponents) {
      // Passing false skips resource tracking; installSelf() always passes true.
      recordInstallComponent();
    }
    status.setDestinationPath(path);
    return status;
  }
  
  private void recordInstallComponent()
  {
    if (installParents != null)
    {
      Enumeration parents = installParents.elements();
      while (parents.hasMoreElements())
      {
        Object parent = parents.nextElement();
        if ((parent instanceof InstallComponent))
        {
          InstallComponent component = (InstallComponent)parent;
          if (component.checkRules()) {
            // Adds one tracker entry for each component whose rules pass, whereas
            // getInstallComponent stops at the first.
            Action.resourceTracker.addResource("directory", component, getResourcePath(), getShouldUninstall());
          }
        }
      }
    }
  }
  
  public void setSingleItem(boolean singleItem) {}
  
  public boolean haveContentsChanged()
  {
    // Counts as changed when flagged, when shared by more than one install parent, or when there
    // is no source path.
    return (super.contentsChanged) || (((installParents != null) && (installParents.size() > 1)) || (getSourcePath() == null));
  }
  
  public void declone(InstallPiece piece)
  {
    super.declone(piece);
    contentsHaveChanged();
  }
  
  public boolean canBeInClasspath()
  {
    return true;
  }
  
  public static boolean canBeDisplayed()
  {
    // Display and install permission both depend on the same feature license check.
    return Features.isEnabled(Action.featureId);
  }
  
  public boolean hasInstallPermissions()
  {
    return Features.isEnabled(Action.featureId);
  }
  
  public static boolean canBePreAction()
  {
    return false;
  }
  
  public static boolean canBePostAction()
  {
    return false;
  }
  
  public String getUnixPermissions()
  {
    if (super.unixPermissions == null) {
      // Defaults to "775" the first time it is read and stores that value in the field, so later
      // direct reads see it too.
      super.unixPermissions = "775";
    }
    return super.unixPermissions;
  }
  
  public String getVisualNameSelf()
  {
    String name = super.getVisualNameSelf();
    // A blank name falls back to a placeholder: "Install Folder" when a source path exists,
    // "Create Folder" otherwise.
    if ((name == null) || (name.trim().equals("")))
    {
      name = getSourcePath();
      if ((name == null) || (name.trim().equals(""))) {
        name = "Create Folder: <No name specified>";
      } else {
        name = "Install Folder: <No name specified>";
      }
    }
    return name;
  }
  
  public String getResourceType()
  {
    return "directory";
  }
  
  public String getResourceArguments()
  {
    // Gives "true" or "false", the same tokens used in the uninstall entry.
    return new Boolean(getRemoveRecursively()).toString();
  }
}
