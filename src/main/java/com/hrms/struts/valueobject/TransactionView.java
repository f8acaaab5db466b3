package com.hrms.struts.valueobject;

import java.io.Serializable;

/**
 * All six fields start as empty strings, so the getters return "" rather than null until set.
 */
public class TransactionView implements Serializable {
    private String conClass = "";
    private String method   = "";
    private String mainClass   = "";
    private String result = "";
    private String sufClass = "";
    private String sufMethod = "";
    
    /**
     * Fields are filled through setters only.
     */
    public TransactionView() {
    }

    /**
     * @return Returns the conClass.
     */
    public String getConClass() {
        return conClass;
    }

    /**
     * @param conClass The conClass to set.
     */
    public void setConClass(String conClass) {
        this.conClass = conClass;
    }

    /**
     * @param mainClass The mainClass to set.
     */
    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }
    
    public String getMainClass() {
        return mainClass;
    }

    /**
     * @return Returns the method.
     */
    public String getMethod() {
        return method;
    }

    /**
     * @param method The method to set.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @return Returns the result.
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result The result to set.
     */
    public void setResult(String result) {
        this.result = result;
    }
    
    /**
     * With default values this gives "conClass=,method=,result=,mainClass=,sufClass=,sufMethod=".
     * The order differs from field declaration order.
     */
    public String toString(){
        return new StringBuffer().append("conClass=").append(conClass).append(",method=")
           .append(method).append(",result=").append(result).append(",mainClass=")
           .append(mainClass).append(",sufClass=").append(sufClass).append(",sufMethod=")
           .append(sufMethod).toString();
    }

    /**
     * @return Returns the sufClass.
     */
    public String getSufClass() {
        return sufClass;
    }

    /**
     * @param sufClass The sufClass to set.
     */
    public void setSufClass(String sufClass) {
        this.sufClass = sufClass;
    }

    /**
     * @return Returns the sufMethod.
     */
    public String getSufMethod() {
        return sufMethod;
    }

    /**
     * @param sufMethod The sufMethod to set.
     */
    public void setSufMethod(String sufMethod) {
        this.sufMethod = sufMethod;
    }
}
