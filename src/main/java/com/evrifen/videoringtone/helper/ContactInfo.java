/*
 * Holds one contact's data: an int id, a separate long idEdit, a lookup key, name, mail, photo
 * URI, a list of phone numbers and a like flag. The full constructor sets every field, while the
 * no-argument one leaves them for the setters. Being Serializable, an instance and its number list
 * can be written through Java serialization.
 */
package com.evrifen.videoringtone.helper;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactInfo implements Serializable {


    private int id;
    private String photoUri;
    private String name;
    private String mail;
    private long idEdit;
    private String lookUpKey;
    private ArrayList<String> number;
    private boolean like;
    /**
     * Keeps the caller's number list itself, not a copy, so later changes to that list show up
     * here.
     */
    public ContactInfo(int id, String photoUri, String name, ArrayList<String> number, boolean like, String mail,long idEdit,String lookUpKey) {
        this.mail = mail;
        this.id = id;
        this.photoUri = photoUri;
        this.name = name;
        this.number = number;
        this.like = like;
        this.idEdit = idEdit;
        this.lookUpKey = lookUpKey;

    }
    /**
     * Leaves strings and the list null, both ids 0 and like false until setters fill them.
     */
    public ContactInfo() {

    }
    public void setId(int id) {
        this.id = id;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setIdEdit(long idEdit) {
        this.idEdit = idEdit;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }

    public int getId() {
        return id;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes numbers changes this
     * contact.
     */
    public ArrayList<String> getNumber() {
        return number;
    }

    public void setNumber(ArrayList<String> number) {
        this.number = number;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getMail() {
        return mail;
    }

    public String getLookUpKey() {
        return lookUpKey;
    }

    public long getIdEdit() {
        return idEdit;
    }



}
