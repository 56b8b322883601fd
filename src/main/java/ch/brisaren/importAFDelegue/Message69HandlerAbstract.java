package ch.brisaren.importAFDelegue;

import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;

/**
 * Base for handlers that act on one beneficiary context. Subclasses do their work in execute().
 */
public abstract class Message69HandlerAbstract {
	private ContextBeneficiaireEmplDel contextEmpl = null;
	private String infos = null;

	/**
	 * Stays "UPD" unless a caller or subclass sets another operation.
	 */
	private String operationOnHistoryAndLast = "UPD";

	public Message69HandlerAbstract(ContextBeneficiaireEmplDel context) {
		contextEmpl = context;

	}

	protected abstract void execute() throws AFEmployeurDelegueException;

	/**
	 * @return the contextEmpl
	 */
	public ContextBeneficiaireEmplDel getContextEmpl() {
		return contextEmpl;
	}

	/**
	 * @return the infos
	 */
	public String getInfos() {
		return infos;
	}

	/**
	 * @return the operationOnHistoryAndLast
	 */
	public String getOperationOnHistoryAndLast() {
		return operationOnHistoryAndLast;
	}

	/**
	 * @param contextEmpl
	 *            the contextEmpl to set
	 */
	public void setContextEmpl(ContextBeneficiaireEmplDel contextEmpl) {
		this.contextEmpl = contextEmpl;
	}

	/**
	 * @param infos
	 *            the infos to set
	 */
	public void setInfos(String infos) {
		this.infos = infos;
	}

	/**
	 * @param operationOnHistoryAndLast
	 *            the operationOnHistoryAndLast to set
	 */
	public void setOperationOnHistoryAndLast(String operationOnHistoryAndLast) {
		this.operationOnHistoryAndLast = operationOnHistoryAndLast;
	}

}
