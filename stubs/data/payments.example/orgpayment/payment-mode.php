<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Payment</title></head>
<body><h2>Payment</h2><p>Online payment is not available; nothing has been charged.</p>
<p><a href="fail://zenvalor.com">Back to the app</a></p></body></html>
