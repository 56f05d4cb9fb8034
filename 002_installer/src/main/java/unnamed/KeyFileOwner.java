package unnamed;

import com.zerog.ia.installer.FileAction;

/**
 * A piece whose installation is recognised by one of its files, the key file.
 */
public interface KeyFileOwner {
    void setKeyFile(FileAction keyFile);

    FileAction getKeyFile();

    String getKeyFilePath();
}
