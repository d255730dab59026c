package selveria.cfmu.common.iem;

import selveria.cfmu.common.em.ModelClass;

/**
 * Describes a file: its path, whether it is a directory, its size and when it was last modified.
 * The primitive fields are unset until their setter is called.
 */
public class FileInfo implements ModelClass
{
  private String path;

  private boolean directory;

  /**
   * Each Null flag starts true and only the matching setter clears it; no method sets one back to
   * true.
   */
  private boolean directoryNull = true;

  private long size;

  private boolean sizeNull = true;

  private long lastModified;

  private boolean lastModifiedNull = true;

  public FileInfo()
  {
  }

  public String getPath()
  {
    return this.path;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public boolean isDirectoryNull()
  {
    return this.directoryNull;
  }

  /**
   * Returns false while unset; isDirectoryNull() tells unset from a set false.
   */
  public boolean getDirectory()
  {
    return this.directory;
  }

  public void setDirectory(boolean directory)
  {
    this.directory = directory;
    this.directoryNull = false;
  }

  public boolean isSizeNull()
  {
    return this.sizeNull;
  }

  /**
   * Returns 0 while unset, like getLastModified(); check the Null flag first.
   */
  public long getSize()
  {
    return this.size;
  }

  public void setSize(long size)
  {
    this.size = size;
    this.sizeNull = false;
  }

  public boolean isLastModifiedNull()
  {
    return this.lastModifiedNull;
  }

  public long getLastModified()
  {
    return this.lastModified;
  }

  public void setLastModified(long lastModified)
  {
    this.lastModified = lastModified;
    this.lastModifiedNull = false;
  }
}
