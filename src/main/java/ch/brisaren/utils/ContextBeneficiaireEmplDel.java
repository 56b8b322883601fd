/*
 * Builds a snapshot of one allowance's context for a delegated employer. Each getContext call
 * looks up a history map and a last-allowance map by a key and stores the getClone result of each
 * entry it finds. It also keeps the delegated-employer properties. Any exception raised during the
 * lookups is printed, and the partly filled context is still returned. Its fields can be replaced
 * later through the setters.
 */
package ch.brisaren.utils;

import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.model.CompleteHistoryAllowanceContainer;

import java.util.HashMap;

public class ContextBeneficiaireEmplDel {

    /**
     * Both maps are keyed by the current allowance's reference number, and a missing key leaves
     * that field null. The properties are set first, so a null map or a null current allowance
     * still gives a context that holds the properties and nothing else.
     */
    public static ContextBeneficiaireEmplDel getContext(EmployeurDelegue _propEmplDel,
            HashMap<String, CompleteHistoryAllowanceContainer> _allowancesHistory,
            HashMap<String, CompleteAllowanceContainer> _lastAllowances, CompleteAllowanceContainer _currentAllowance) {
        ContextBeneficiaireEmplDel context = new ContextBeneficiaireEmplDel();
        try {
            context.setPropertiesEmplDelegue(_propEmplDel);

            // Each map is read twice, once to test for an entry and once to clone it, so an entry
            // whose value is null counts as absent.
            if (_lastAllowances.get(_currentAllowance.getAllowance().getAllowanceRefNumber()) != null) {
                context.lastAllowanceContainer = _lastAllowances.get(
                        _currentAllowance.getAllowance().getAllowanceRefNumber()).getClone();
            } else {
                context.lastAllowanceContainer = null;
            }

            if (_allowancesHistory.get(_currentAllowance.getAllowance().getAllowanceRefNumber()) != null) {
                context.allowanceHistoryContainer = _allowancesHistory.get(
                        _currentAllowance.getAllowance().getAllowanceRefNumber()).getClone();
            } else {
                context.allowanceHistoryContainer = null;

            }

            // The current allowance is stored last, so an exception in either lookup before it
            // leaves this field null.
            context.currentAllowanceContainer = _currentAllowance.getClone();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return context;
    }

    /**
     * In this variant the history entry is found by _currentRecordNumber. The last allowance is
     * then found through the key that history entry gives, so with no history entry the last
     * allowance stays null. The current allowance is never set here.
     */
    public static ContextBeneficiaireEmplDel getContext(EmployeurDelegue _propEmplDel,
            HashMap<String, CompleteHistoryAllowanceContainer> _allowancesHistory,
            HashMap<String, CompleteAllowanceContainer> _lastAllowances, String _currentRecordNumber) {
        ContextBeneficiaireEmplDel context = new ContextBeneficiaireEmplDel();
        try {
            context.setPropertiesEmplDelegue(_propEmplDel);
            if (_allowancesHistory.get(_currentRecordNumber) != null) {
                context.allowanceHistoryContainer = _allowancesHistory.get(_currentRecordNumber).getClone();
            } else {
                context.allowanceHistoryContainer = null;
            }

            if (context.allowanceHistoryContainer != null) {
                // Here the last-allowance map is keyed by the history entry's getAllowanceNumber
                // value, not by the caller's argument.
                String allowanceRefNumber = context.allowanceHistoryContainer.getAllowance().getAllowanceNumber();
                if (_lastAllowances.get(allowanceRefNumber) != null) {
                    context.lastAllowanceContainer = _lastAllowances.get(allowanceRefNumber).getClone();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context;
    }

    /**
     * This field and the next ones stay null unless getContext finds a matching entry or a setter
     * assigns them.
     */
    private CompleteHistoryAllowanceContainer allowanceHistoryContainer = null;

    @Deprecated
    private HashMap<String, CompleteHistoryAllowanceContainer> allowancesHistory = null;

    private CompleteAllowanceContainer currentAllowanceContainer = null;

    private CompleteAllowanceContainer lastAllowanceContainer = null;

    @Deprecated
    private HashMap<String, CompleteAllowanceContainer> lastAllowances = null;

    private EmployeurDelegue propertiesEmplDelegue = null;

    public CompleteHistoryAllowanceContainer getAllowanceHistoryContainer() {
        return allowanceHistoryContainer;
    }

    public CompleteAllowanceContainer getCurrentAllowanceContainer() {
        return currentAllowanceContainer;
    }

    public CompleteAllowanceContainer getLastAllowanceContainer() {
        return lastAllowanceContainer;
    }

    @Deprecated
    public HashMap<String, CompleteAllowanceContainer> getLastAllowances() {
        return lastAllowances;
    }

    /**
     * The object returned is the one passed to getContext or to the setter, not a clone.
     */
    public EmployeurDelegue getPropertiesEmplDelegue() {
        return propertiesEmplDelegue;
    }

    public void setAllowanceHistoryContainer(CompleteHistoryAllowanceContainer allowanceHistoryContainer) {
        this.allowanceHistoryContainer = allowanceHistoryContainer;
    }

    public void setCurrentAllowanceContainer(CompleteAllowanceContainer currentAllowanceContainer) {
        this.currentAllowanceContainer = currentAllowanceContainer;
    }

    public void setLastAllowanceContainer(CompleteAllowanceContainer lastAllowanceContainer) {
        this.lastAllowanceContainer = lastAllowanceContainer;
    }

    @Deprecated
    public void setLastAllowances(HashMap<String, CompleteAllowanceContainer> lastAllowances) {
        this.lastAllowances = lastAllowances;
    }

    public void setPropertiesEmplDelegue(EmployeurDelegue propertiesEmplDelegue) {
        this.propertiesEmplDelegue = propertiesEmplDelegue;
    }

}
