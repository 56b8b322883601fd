/*
 * Holds the state and helpers shared by the allowance handlers. A subclass constructor fills the
 * context and sets the info text, operation code and send flag, and execute returns whatever
 * message the subclass builds. allowanceHistoryManagement creates or refreshes the history entry
 * and its sedex message in the context. getDeliveryOffice and getLegalOffice build the sender
 * offices from either the global properties or the context's employer-delegate properties.
 */
package ch.brisaren.exportAFDelegue;

import ch.ech.xmlns.ech_0104._2.DeliveryOfficeType;
import ch.ech.xmlns.ech_0104._2.LegalOffice;
import ch.brisaren.classesXML.allowanceHistory.MessageSedex;
import ch.brisaren.classesXML.allowanceHistory.ObjectFactory;
import ch.brisaren.model.CompleteHistoryAllowanceContainer;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.PropertiesSingleton;
import ch.brisaren.utils.ConstantesAFDelegue;

import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.exception.JadeApplicationException;
import brisaren.jade.exception.JadePersistenceException;

public abstract class AnnonceHandlerAbstract {
	
	
	/**
	 * Must be set by the subclass constructor before any helper runs, since the helpers
	 * dereference it without checks.
	 */
	protected ContextBeneficiaireEmplDel context = null;
	private String infos = null;
	/**
	 * Defaults to UPD with sending enabled, so a subclass only sets these for the cases that
	 * differ.
	 */
	private String operationOnHistoryAndLast = "UPD";
	
	private boolean sedexSendRequired = true;


	
	/**
	 * créé une entrée dans l'annonce historique de l'annonce en cours
	 * ou update le segment s'il est déjà ouvert.
	 * 
	 */
	protected void allowanceHistoryManagement(String typeMessage){
				ObjectFactory allowanceHistoryObjectFactory = new ObjectFactory();
				
				// Requires a reference number of at least five characters; a shorter one makes
				// substring throw StringIndexOutOfBoundsException.
				String prefix = context.getCurrentAllowanceContainer().getAllowance().getAllowanceRefNumber().substring(0, 5);
				MessageSedex messageSedex = null;		
				

				
				// With no history yet, a new entry is created and registered in the context, so
				// the code below can read it back from the context in both branches.
				if( context.getAllowanceHistoryContainer() == null){
					
					CompleteHistoryAllowanceContainer allowanceHistory = new CompleteHistoryAllowanceContainer();
					allowanceHistory.setAllowance( allowanceHistoryObjectFactory.createAllowance() );
					allowanceHistory.getAllowance().setAllowanceNumber( context.getCurrentAllowanceContainer().getAllowance().getAllowanceRefNumber() );
					allowanceHistory.getAllowance().setOriginalPrefix(prefix);
				
					context.setAllowanceHistoryContainer(allowanceHistory);
					messageSedex = allowanceHistoryObjectFactory.createMessageSedex();
					
					// The record number is the employer-delegate id followed by the reference
					// number without its first two characters, e.g. id 123 and reference AB9876
					// give 1239876; it is only set here, when the entry is created.
					String recordNumberSedex = MainExportAFDelegue.getPropertiesEmployeurDelegue().getId() + context.getCurrentAllowanceContainer().getAllowance().getAllowanceRefNumber().substring(2);
					messageSedex.setRecordNumberSedex( recordNumberSedex );
				}else{
					// An existing message is updated in place and keeps its record number.
					messageSedex = context.getAllowanceHistoryContainer().getMessageSedex();
				}
				
				messageSedex.setDateEnvoi( AFEmployeurDelegueUtils.returnXMLGregorianCalendar() );
				
				messageSedex.setReturnCode(ConstantesAFDelegue.CODE_RETOUR_VIDE);
				messageSedex.setTypeMessage( typeMessage );
				
				// The allowance and the container both point to the same message object, so reads
				// through either see the same date, empty return code and type.
				context.getAllowanceHistoryContainer().getAllowance().setMessageSedex(messageSedex);
				context.getAllowanceHistoryContainer().setMessageSedex(messageSedex);
				
				
				
	}

	/**
	 * Template entry point that leaves all message building to the subclass.
	 */
	public Object execute() throws JadeApplicationException, JadePersistenceException{
		return getAnnonceSedexMessage();
	}



	protected abstract Object getAnnonceSedexMessage() throws JadeApplicationException, JadePersistenceException;






	protected DeliveryOfficeType getDeliveryOffice() throws JadeApplicationException, JadePersistenceException {

		// creates the delivery office
		DeliveryOfficeType delOffice = new DeliveryOfficeType();


		String officeIdentifier = null;
		String branchNo = null;
				String deliveryOffice = null;
				
				// A fund with delegated employers takes the office from the global properties;
				// otherwise the context's delegate properties supply it.
				if(PropertiesSingleton.getProperties().isIsCAFWithEmployeurDelegue()) {
					deliveryOffice = PropertiesSingleton.getProperties().getDeliveryOffice();
				}else {
					deliveryOffice = context.getPropertiesEmplDelegue().getDeliveryOffice();
				}

				// format "office.branche" ou "office"
				if(deliveryOffice.indexOf(".") > -1) {
					// split takes a regex, so the dot is escaped. For example, 12.3 gives office
					// 12 and branch 3, and any part after a second dot is ignored.
					String[] infoCaisse = deliveryOffice.split("\\.");
					officeIdentifier = infoCaisse[0];
					branchNo = infoCaisse[1];
				}else {
					officeIdentifier = deliveryOffice;
				}

		delOffice.setOfficeIdentifier(officeIdentifier);


		// set the branch only if this is not blank
		if (!JadeStringUtil.isBlank(branchNo)) {
			// A non-numeric branch makes parseLong throw NumberFormatException; with no dot the
			// branch stays null and is left unset.
			delOffice.setBranch(Long.parseLong(branchNo));
		}

		return delOffice;
	}

	public String getInfos() {
		return infos;
	}

	protected LegalOffice getLegalOffice() throws JadeApplicationException, JadePersistenceException {

		// creates the legal office
		LegalOffice lo = new LegalOffice();

		// The office comes from the same source as the delivery office and is used as is, with no
		// splitting.
		if(PropertiesSingleton.getProperties().isIsCAFWithEmployeurDelegue()) {
			lo.setOfficeIdentifier(PropertiesSingleton.getProperties().getLegalOffice());
		}else {
			lo.setOfficeIdentifier(context.getPropertiesEmplDelegue().getLegalOffice());
		}

		return lo;
	}


	public String getOperationOnHistoryAndLast() {
		return operationOnHistoryAndLast;
	}




	public boolean isSedexSendRequired() {
		return sedexSendRequired;
	}

	public void setInfos(String infos) {
		this.infos = infos;
	}

	public void setOperationOnHistoryAndLast(String operationOnHistoryAndLast) {
		this.operationOnHistoryAndLast = operationOnHistoryAndLast;
	}

	public void setSedexSendRequired(boolean sedexSendRequired) {
		this.sedexSendRequired = sedexSendRequired;
	}
	
	
	
}
