/*
 * Holds one immutable row of the file browser: display name, subtitle text, absolute path and icon
 * resource id. Rows sort by name, ignoring case.
 */
package com.eltatec.battery.manager;

 /**
 * Represents a file item in the list
 */
public class FileItem implements Comparable<FileItem> {

    private String name; 
    /**
     * Subtitle text; the browser also tests it to tell folders from files.
     */
    private String data; 
    private String path; 
    private int image; 
    
    public FileItem(String name, String data,String path,int imgid) {
        this.name = name;
        this.data = data;
        this.path=path;
        this.image=imgid;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
    
    public String getPath(){
            return path;
    }
    
    public int getImage(){
        return image;
    }

    /**
     * Throws IllegalArgumentException when this name is null. A null name on the other item
     * instead fails when lowercased.
     */
    public int compareTo(FileItem other) {
        if (name != null) {
            return name.toLowerCase().compareTo(other.getName().toLowerCase());
        } 
        else {
            throw new IllegalArgumentException();
        }
    }
}
