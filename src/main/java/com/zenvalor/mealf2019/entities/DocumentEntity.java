/*
 * Holds ten String properties describing one document. Each property is set and read through a
 * plain getter and setter pair, with no validation, defaults or derived values. Every field starts
 * null and keeps whatever reference the last setter stored, so ids are compared as text, not as
 * numbers.
 */
package com.zenvalor.mealf2019.entities;

import java.io.Serializable;

/**
 * One downloadable document of an expo, exhibitor or product, passed between screens in a Bundle.
 */
public class DocumentEntity implements Serializable {

    /**
     * Java serialization checks this value against the one written in the stream, so changing it
     * makes instances serialized earlier fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields are non-transient, so each one, the local path and URL included, is written out
     * when the object is serialized.
     */
    private String doc_status;
    private String docExhibitorId;
    private String docExpoId;
    private String docId;
    /**
     * docLocalPath is independent of docUrl; setting one does not update the other.
     */
    private String docLocalPath;
    private String docMasterType;
    private String docName;
    private String docProductId;
    private String docType;
    private String docUrl;

    public String getDoc_status() {
        return doc_status;
    }

    public void setDoc_status(String doc_status) {
        this.doc_status = doc_status;
    }

    public String getDocExhibitorId() {
        return docExhibitorId;
    }

    public void setDocExhibitorId(String docExhibitorId) {
        this.docExhibitorId = docExhibitorId;
    }

    public String getDocExpoId() {
        return docExpoId;
    }

    public void setDocExpoId(String docExpoId) {
        this.docExpoId = docExpoId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocLocalPath() {
        return docLocalPath;
    }

    public void setDocLocalPath(String docLocalPath) {
        this.docLocalPath = docLocalPath;
    }

    public String getDocMasterType() {
        return docMasterType;
    }

    public void setDocMasterType(String docMasterType) {
        this.docMasterType = docMasterType;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocProductId() {
        return docProductId;
    }

    public void setDocProductId(String docProductId) {
        this.docProductId = docProductId;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }
}
