#!/usr/bin/env bash
# The start command: builds the app and runs it under Robolectric, its host here (stubs/host),
# with the stand-in exchange server. An optional argument names another activity to start; a
# second one names a pair (symbolId) handed to it as "symbols", as the app's goKline does; a third
# names a tab by its view's id (a bar item of the main screen, e.g. main_asset, or another screen's
# tab, e.g. the mining hub's tab_cmc_team); a fourth and fifth, an account and its password, log in
# on the login screen first.
cd "$(dirname "$0")/.." && exec mvn -q -B test-compile exec:exec@start -Dstart.activity="${1:-}" -Dstart.pair="${2:-}" -Dstart.tab="${3:-}" -Dstart.account="${4:-}" -Dstart.password="${5:-}"
