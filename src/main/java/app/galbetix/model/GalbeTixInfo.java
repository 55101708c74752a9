/*
 * Holds one card's status, type, id and URL; isValid accepts only three status codes.
 */
package app.galbetix.model;

public class GalbeTixInfo {
    public int status;

    public int cardType;
    
    public String cardId;	
    
	public String cardUrl;	

	/** Status codes 100, 200 and 500 count as valid. */
	public boolean isValid(){
        return (this.status == 100 || this.status == 200 || this.status == 500);
    }
}
