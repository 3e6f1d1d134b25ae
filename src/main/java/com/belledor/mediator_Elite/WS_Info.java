package com.belledor.mediator_Elite;

import java.io.Serializable;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;

/**
 * The class with functions to access the web service information which is
 * to be stored in <code>ws_list</code> vector
 */
public class WS_Info implements Serializable{
    private String endpointAddress=null;
    private QName serviceQName;
    private QName portQName;
    private SOAPMessage message;
    private WS_Req_Policy wsReqPy;
    
    
    /**
     * Metadata is kept as text and stays null until set. The getters convert it to int.
     */
    private String depenMeta = null; // dependability metadata of the web service
    private String perfMeta = null; // performance metadata of the web service

    /**
     * The constructor to initialize with web service's QName
     * 
     * @param serviceQName
     *            web service QName
     */
    public WS_Info(QName serviceQName) {
        // Only the service QName is required here. Every other field is null until its setter
        // runs.
        this.serviceQName = serviceQName;
    }

    /**
     * set the web service's Port QName
     * 
     * @param portQName
     *            web service's Port QName
     */
    public void setPortQName(QName portQName) {
        this.portQName = portQName;
    }

    /**
     * set the web service's SOAP message
     * 
     * @param message
     *            web service's SOAP message
     */
    public void setSOAPMessage(SOAPMessage message) {
        this.message = message;
    }

    /**
     * set the web service's endpoint address
     * 
     * @param endpointAddress
     *            web service's endpoint address
     */
    public void setEndpointAddress(String endpointAddress) {
        this.endpointAddress = endpointAddress;
    }

    /**
     * set the whole set of request policies for this web service
     * 
     * @param tmpPolicy
     *            request policy for this web service
     */
    public void setWsReqPolicy(WS_Req_Policy tmpPolicy) {
        this.wsReqPy = tmpPolicy;
    }

    /**
     * set the web service's dependability metadata 
     * */
     public void setDepenMeta(String tmpMeta) {
         depenMeta = tmpMeta;
     }
    
    /**
     * set the web service's Performance metadata 
     * */
     public void setPerfMeta(String tmpMeta) {
         perfMeta = tmpMeta;
     }
     
    /**
     * Access the Endpoint Address
     * 
     * @return endpoint address 
     */
     public String getEndpointAddress() {
        return endpointAddress;
    }
     
    /**
     * Access the service QName
     * 
     * @return web service's QName
     */
    public QName getServiceQName() {
        return serviceQName;
    }
    /**
     * Access the port QName
     * @return web service's QName
     */
    public QName getPortQName() {
        return portQName;
    }

    /**
     * Access the SOAPMessage
     * 
     * @return web service's SOAPMessage
     */
    public SOAPMessage getSOAPMessage() {
        return message;
    }

    /**
     * Access the web service's dependability metadata
     * 
     * @return web service's dependability metadata
     * */
    public int getDepenMeta() {
         // Throws NumberFormatException when the metadata was never set or is not numeric. "80"
         // gives 80.
         return Integer.parseInt(depenMeta);
    }
    
    /**
     * Access the web service's performance metadata
     * 
     * @return web service's performance metadata
     */
    
    public int getPerfMeta() {
         // Follows the same rule as getDepenMeta: unset or non-numeric text throws
         // NumberFormatException.
         return Integer.parseInt(perfMeta);
    }
    
    /**
     * Access the request policy for this web service
     * 
     * @return requst policy for this web service
     */

    public WS_Req_Policy getWsReqPolicy() {
        // Returns whatever setWsReqPolicy stored, which is null if it was never called.
        return wsReqPy;
    }
    
   
}
