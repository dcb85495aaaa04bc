/*
 * Holds the text of a GraphQL mutation that resolves a 3-D Secure payment contingency and, in the
 * same request, selects the checkout data to return. Nothing is built or parsed here: get() hands
 * back one fixed raw string, so the operation, its variables and its selected fields are all set
 * in this literal. A caller sends the string with values for the declared variables, where token,
 * authId, status, referenceId and creditCardId are non-null and must be supplied, and
 * returnAllPlans may be left out. The response mirrors the selection set: addresses, flags,
 * contingencies, merchant, cart, credit offers, funding options and userAction.
 */
package com.paypal.pyplcheckout.services.queries

/**
 * As an object it has one instance and no fields, so there is no state to share or reset between
 * calls.
 */
object ThreeDSResolveContingencyQuery {
    /**
     * Every call returns the same text, since the literal has no runtime inputs. The variable
     * names inside it are what the server matches against the values sent with the request, so
     * renaming one here means renaming the matching key wherever those values are assembled.
     */
    fun get(): String {
        // Kotlin raw strings have no backslash escapes, so each GraphQL variable marker is written
        // as ${'$'}, a template that inserts a literal dollar sign; a bare $token would be read as
        // a reference to a Kotlin variable named token instead. The status value must belong to
        // the server's ResolveThreeDsContingencyStatus type. returnAllPlans is not an argument of
        // resolveThreeDsContingency; it is passed only to the fundingOptions field further down.
        // The image arguments, size L and type png, are fixed, so every request asks for the same
        // image variant.
        return """mutation THREE_DS_RESOLVE_CONTINGENCY (
    ${'$'}token:  String!
    ${'$'}authId: String!
    ${'$'}status: ResolveThreeDsContingencyStatus!
    ${'$'}referenceId: String!
    ${'$'}creditCardId: String!
    ${'$'}returnAllPlans: Boolean
) {
    resolveThreeDsContingency (
        token: ${'$'}token, 
        authId: ${'$'}authId, 
        status: ${'$'}status, 
        referenceId: ${'$'}referenceId, 
        creditCardId: ${'$'}creditCardId, 
    ) {
        shippingAddresses {
            addressId
            name {
                fullName
            }
            line1
            line2
            city
            state
            country
            postalCode
            fullAddress
            isDefault
            isPrimary
            isDisabled
            isSelected
        }
        flags {
            allowChangePaymentMethod
            hideCartDetails
            isSignupEligible
            showPPCreditOffer
            isChangeShippingAddressAllowed
            hideShipping
            isBillingAgreement
        }
        paymentContingencies {
            threeDomainSecure{
                status
                encryptedId
                redirectUrl {
                    href
                }
                method
                parameter
                experience
            }
            threeDSContingencyData{
                name
                causeName
                resolution {
                    type
                    resolutionName
                    paymentCard {
                        id
                        type
                        number
                        encryptedNumber
                        bankIdentificationNumber
                        billingAddress { 
                            country
                            fullAddress
                        }
                        expireYear
                        expireMonth
                        currencyCode
                        cardProductClass
                        partialFpan
                    } 
                    contingencyContext {
                        source
                        reason
                        referenceId
                        deviceDataCollectionUrl {
                            href
                        } 
                        jwtSpecification { 
                            jwtIssuer
                            jwtOrgUnitId
                            type
                            jwtDuration
                        }
                    }
                }
            }
            confirmCreditCardCvvData{
                lastFourDigits
            }
            sepaMandateAcceptanceNeeded{
                id
            }
            needConsentForBankAccountInfoRetrieval{
                encryptedId
            }
            needRealTimeBalanceForBankAccount{
                encryptedId
            }
        }
        merchant {
            merchantId
            name
        }
        cart {
            cartId
            intent
            items {
                description
                name
                unitPrice {
                    currencyFormatSymbolISOCurrency
                }
                quantity
                total {
                    currencyFormatSymbolISOCurrency
                }
                details
            }
            amounts {
                handlingFee {
                    currencyFormatSymbolISOCurrency
                }
                insurance {
                    currencyFormatSymbolISOCurrency
                }
                shippingAndHandling {
                    currencyFormatSymbolISOCurrency
                }
                subtotal {
                    currencyFormatSymbolISOCurrency
                }
                tax {
                    currencyFormatSymbolISOCurrency
                }
                total {
                    currencyCode
                    currencyFormat
                    currencyFormatSymbolISOCurrency
                }
            }
            cancelUrl {
                href
            }
            returnUrl {
                href
            }
            total {
                currencyCode
                currencyFormat
                currencyFormatSymbolISOCurrency
            }
        }
        creditPPCOffers {
            referenceId
            content
            trackingDetails {
                clickUrl {
                    href
                }
                dismissUrl {
                    href
                }
            }
        }
        fundingOptions (returnAllPlans: ${'$'}returnAllPlans){
            id
            fundingInstrument {
                id
                name
                label
                type
                formattedType
                instrumentSubType
                lastDigits
                image(size: L, type: png) {
                    url {
                        href
                    }
                }
                isPreferred
            }
            plans {
                soloPlan {
                    id
                }
                splitPlans {
                    id
                }
            }
            allPlans {
                id
                fundingSources {
                    fundingInstrument {
                        id
                        name
                    }
                    fundingMethodType
                    amount {
                        currencyCode
                        currencyFormat
                        currencyFormatSymbolISOCurrency
                    }
                }
                backupFundingInstrument {
                    id
                    name
                    label
                    lastDigits
                }
                currencyConversion {
                    from {
                        currencyCode
                        currencyFormat
                        currencyFormatSymbolISOCurrency
                    }
                    to {
                        currencyCode
                        currencyFormat
                        currencyFormatSymbolISOCurrency
                    }
                    feeRate
                    spread
                    type
                    canChangeConversionType
                    convertedAmount {
                        currencyFormat
                        currencyFormatSymbolISOCurrency
                    }
                    rate
                }
                isSelected
            }
        }
        userAction
    }
}"""
    }
}
