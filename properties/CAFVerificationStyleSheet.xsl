<?xml version="1.0" encoding="UTF-8"?>
<!-- Etat des droits d'un fichier d'employeur délégué, à vérifier par la CAF -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:e="http://www.eahv-iv.ch/xmlns/eahv-iv-fao-empl/0">
    <xsl:output method="html" encoding="UTF-8" indent="yes"/>

    <xsl:template match="/e:childAllowances">
        <html>
            <head><title>Etat des droits - <xsl:value-of select="e:companyName"/></title></head>
            <body>
                <h1>Etat des droits</h1>
                <p>Entreprise : <xsl:value-of select="e:companyName"/> (<xsl:value-of select="e:businessID"/>)<br/>
                    Caisse : <xsl:value-of select="e:fakName"/> (<xsl:value-of select="e:fakID"/>)<br/>
                    Message : <xsl:value-of select="e:messageID"/> du <xsl:value-of select="e:messageDate"/><br/>
                    Responsable : <xsl:value-of select="e:nameResponsiblePerson"/>
                    <xsl:text> </xsl:text><xsl:value-of select="e:mailResponsiblePerson"/></p>
                <xsl:apply-templates select="e:beneficiary"/>
            </body>
        </html>
    </xsl:template>

    <xsl:template match="e:beneficiary">
        <h2>Bénéficiaire <xsl:value-of select="e:beneficiaryAHVN13"/> : <xsl:value-of select="e:beneficiarySurname"/>
            <xsl:text> </xsl:text><xsl:value-of select="e:beneficiaryFirstName"/></h2>
        <xsl:for-each select="e:child">
            <h3>Enfant <xsl:value-of select="e:childAHVN13"/> : <xsl:value-of select="e:childSurname"/>
                <xsl:text> </xsl:text><xsl:value-of select="e:childFirstName"/></h3>
            <table border="1">
                <tr><th>Référence</th><th>Type</th><th>Du</th><th>Au</th><th>Montant</th><th>Annulation</th></tr>
                <xsl:for-each select="e:allowance">
                    <tr>
                        <td><xsl:value-of select="e:allowanceRefNumber"/></td>
                        <td><xsl:value-of select="e:allowanceType"/></td>
                        <td><xsl:value-of select="e:allowanceDateFrom"/></td>
                        <td><xsl:value-of select="e:allowanceDateTo"/></td>
                        <td><xsl:value-of select="e:allowanceAmount"/></td>
                        <td><xsl:value-of select="e:allowanceCompleteStorno"/></td>
                    </tr>
                </xsl:for-each>
            </table>
        </xsl:for-each>
    </xsl:template>
</xsl:stylesheet>
